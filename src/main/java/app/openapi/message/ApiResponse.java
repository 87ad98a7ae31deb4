/*
 * Base response whose writeToBundle stores the error code, message and extras, with the subclass's
 * getType value as the message type.
 */
package app.openapi.message;

import android.os.Bundle;

public abstract class ApiResponse {

	public int errorCode;
	public String errorMessage;
	public Bundle extras;

	public abstract int getType();
	
	public void writeToBundle(Bundle args) {
		args.putInt("_bytedance_params_error_code", this.errorCode);
		args.putString("_bytedance_params_error_msg", this.errorMessage);
		args.putInt("_bytedance_params_type", this.getType());
		args.putBundle("_bytedance_params_extra", this.extras);
	}
}
