/*
 * Receives either the converted response data or an error bean from an HTTP request.
 */
package app.http;

import com.calvinia.face.app.http.resposeBean.ResponseBean;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(ResponseBean bean);
}
