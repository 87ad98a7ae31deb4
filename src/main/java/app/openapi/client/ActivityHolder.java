/*
 * Wraps an Activity; the country argument is accepted but not stored.
 */
package app.openapi.client;

import android.app.Activity;

public class ActivityHolder {
	
	public Activity activity;
	
	public ActivityHolder(Activity activity, String country){
		this.activity = activity;
	}
	
}
