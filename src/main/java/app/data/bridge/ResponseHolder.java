/*
 * Holds either an int code or a BaseResp response; each constructor fills one field and leaves the
 * other at its default, 0 or null.
 */
package app.data.bridge;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class ResponseHolder {
    public int code;
    public BaseResp response;
    public ResponseHolder(int code) {
        this.code = code;
    }
    public ResponseHolder(BaseResp response) {
        this.response = response;
    }
}
