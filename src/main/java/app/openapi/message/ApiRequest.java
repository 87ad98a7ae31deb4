/*
 * Base request that reads the caller package, extras and entry name from a Bundle; any key that is
 * absent leaves its field null.
 */
package app.openapi.message;

import android.os.Bundle;

public abstract class ApiRequest {
	public String callerPackage;
	public Bundle extras;
	public String entryName;

	public void readFromBundle(Bundle bundle) {
		this.callerPackage = bundle.getString("_bytedance_params_type_caller_package");
		bundle.getString("__bytedance_base_caller_version");
		this.extras = bundle.getBundle("_bytedance_params_extra");
		this.entryName = bundle.getString("_bytedance_params_from_entry");
	}
}
