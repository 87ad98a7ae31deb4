/*
 * Kinds of error passed to the HTTP and upload callbacks; the refund form shows a separate message
 * for ResponseParseError.
 */
package app.feedback.ui.error;

public enum  ErrorCode {

    ParameterConstructError,

    /**
     * 数据解析错误
     * */
    ResponseParseError,

    /**
     * 网络请求错误
     * */
    RequestError,

    /**
     * 返回错误
     */
    ResponseError,

    /**
     * 网络不可用
     *
     */
    NetwordError

}
