package app.openapi.dispatch;

import android.os.Bundle;

import app.openapi.message.ApiResponse;

/**
 * The short-video app's answer to a share: its error code and message.
 */
public class ShareResponse extends ApiResponse {

    public ShareResponse(Bundle bundle) {
        errorCode = bundle.getInt("_bytedance_params_error_code");
        errorMessage = bundle.getString("_bytedance_params_error_msg");
        extras = bundle.getBundle("_bytedance_params_extra");
    }

    @Override
    public int getType() {
        return 4;
    }
}
