/*
 * Decides whether the fixed target app can accept open SDK calls. The app must pass the FileUtils
 * install check, and its authorize activity must both resolve and be exported. That activity must
 * also declare an SDK version of 3 or more in its meta-data. Subclasses only supply the
 * constructor.
 */
package app.openapi.request;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.util.FileUtils;

public abstract class AppAvailabilityChecker {
	
    public Context context;

    public AppAvailabilityChecker(Context context) {
    	this.context = context;
    }

    /**
     * Returns false whenever any step fails; for example, an exported activity that declares
     * version 2 still gives false.
     */
    public boolean isAvailable() {
        if (FileUtils.isAppInstalled(context, "com.ss.android.ugc.aweme")) {
            boolean isOpenActivityPresent = false;

            if (context != null && !TextUtils.isEmpty("com.ss.android.ugc.aweme") && FileUtils.isAppInstalled(context, "com.ss.android.ugc.aweme")) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.ss.android.ugc.aweme", FileUtils.buildComponentClassName("com.ss.android.ugc.aweme","openauthorize.AwemeAuthorizedActivity"));
                intent.setComponent(componentName);
                // MATCH_DEFAULT_ONLY resolves the explicit component, and a null result means the
                // activity is absent.
                ActivityInfo aInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);

                // Stays -1 when the lookup throws NameNotFoundException or the activity has no
                // metaData, and -1 fails the version check below.
                int version = -1;
                if (context != null && !TextUtils.isEmpty("com.ss.android.ugc.aweme") && FileUtils.isAppInstalled(context, "com.ss.android.ugc.aweme")) {
                    try {
                        final ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName("com.ss.android.ugc.aweme", FileUtils.buildComponentClassName("com.ss.android.ugc.aweme","openauthorize.AwemeAuthorizedActivity")),
                                PackageManager.GET_META_DATA);

                        if (info != null && info.metaData != null) {
                            version = info.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    	e.printStackTrace();
                    }
                }

                // the authorize activity must be exported and declare SDK version 3 or newer
                if (aInfo != null && aInfo.exported && version >= 3) {
                    isOpenActivityPresent = true;
                }else{
                    isOpenActivityPresent = false;
                }
            }
            return isOpenActivityPresent;
        }
        return false;
    }
}
