/*
 * Sends share requests to a fixed external app package through an explicit Intent, and routes
 * incoming result Intents to message dispatchers. handleIntent reads a message type from the
 * Intent extras and hands the Bundle to one of two dispatchers, stored under keys 1 and 2 in the
 * dispatchers map. share first checks that the target app and its authorize activity are usable.
 * It then builds a Bundle from the ShareRequest and from the registry's key and context, and
 * launches the target's share activity.
 */
package app.openapi.client.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.FileUtils;

import app.openapi.callback.MessageDispatcher;
import app.openapi.callback.MessageRouter;
import app.openapi.client.ActivityHolder;
import app.openapi.client.ClientKey;
import app.openapi.common.dispatch.DefaultDispatcher;
import app.openapi.dispatch.DispatcherRegistry;
import app.openapi.dispatch.RequestDispatcher;
import app.openapi.dispatch.ShareRequest;
import app.openapi.request.MediaHolder;
import app.openapi.request.MicroAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareLauncher {
	
    public Context context;
    public DispatcherRegistry registry;
    /**
     * The map is keyed by route, not by message type: key 1 serves types 1, 2 and any unknown
     * type, and key 2 serves types 3 and 4.
     */
    public Map<Integer, MessageDispatcher> dispatchers = new HashMap<>(2);

    /**
     * The config and activityHolder arguments are not kept; only context and registry are stored.
     */
    public ShareLauncher(Context context, ClientKey config, DispatcherRegistry registry, ActivityHolder activityHolder) {
        this.context = context;
        this.registry = registry;
        dispatchers.put(Integer.valueOf(1), new DefaultDispatcher());
        dispatchers.put(Integer.valueOf(2), new RequestDispatcher());
    }

    public boolean handleIntent(Intent intent, MessageRouter router) {
        // A null router returns false with no callback at all.
        if (router == null) {
            return false;
        }
        // With no intent or no extras, the router is still called with the possibly null intent,
        // and the result is false.
        if (intent == null) {
            router.handleIntent(intent);
            return false;
        }
        Bundle extra = intent.getExtras();
        if (extra == null) {
            router.handleIntent(intent);
            return false;
        }
        // Bundle.getInt gives 0 for a missing key, so 0 means the first key is absent and the
        // second key is tried. For example, if only the fallback key is set to 4, data becomes 4
        // and the Bundle goes to the key-2 dispatcher.
        int data = extra.getInt("_bytedance_params_type");
        if (data == 0) {
            data = extra.getInt("_aweme_open_sdk_params_type");
        }
        switch (data) {
            case 3:
            case 4:
                return dispatchers.get(Integer.valueOf(2)).dispatch(data, extra, router);
            case 1:
            case 2:
                return dispatchers.get(Integer.valueOf(1)).dispatch(data, extra, router);
        }
        // Types outside 1 to 4, including 0 when neither key is set, go to the key-1 dispatcher.
        return dispatchers.get(Integer.valueOf(1)).dispatch(data, extra, router);
    }

    public boolean share(ShareRequest request) {
        // Returns false early, before any bundle is built, when the context is null or the checker
        // reports the target app unavailable.
        AwemeAvailabilityChecker checker = new AwemeAvailabilityChecker(this.context);
        if ((this.context == null) || (!checker.isAvailable())) {
            return false;
        }
        if ((TextUtils.isEmpty("com.ss.android.ugc.aweme")) || (registry.context == null)) {
            return false;
        }
        // An invalid request is rejected before any package lookup.
        if (!request.checkArgs()) {
            return false;
        }
        // The value -1 marks an unknown SDK version. It stays -1 when the target is not installed,
        // when its activity cannot be found, or when it declares no version meta-data.
        int version = -1;
        Bundle bundle = new Bundle();
        if (registry.context != null && !TextUtils.isEmpty("com.ss.android.ugc.aweme") && FileUtils.isAppInstalled(registry.context, "com.ss.android.ugc.aweme")) {
            try {
                // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
                // in.
                ActivityInfo activityInfo = registry.context.getPackageManager().getActivityInfo(new ComponentName("com.ss.android.ugc.aweme", FileUtils.buildComponentClassName("com.ss.android.ugc.aweme","openauthorize.AwemeAuthorizedActivity")), 128);
                if ((activityInfo != null) && (activityInfo.metaData != null)) {
                    version = activityInfo.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Only targets that declare version 3 or above get the full request. For a version 2
        // target, say, the bundle holds only the common keys set after this block.
        if (version >= 3) {
            bundle.putInt("_bytedance_params_type", 3);
            bundle.putBundle("_bytedance_params_extra", request.extras);
            bundle.putString("_bytedance_params_from_entry", request.entryName);
            bundle.putString("_aweme_params_caller_open_sdk_common_name", "opensdk-common-internal");
            bundle.putString("_aweme_params_caller_open_sdk_common_version", "0.1.1.1");
            bundle.putString("_aweme_open_sdk_params_caller_local_entry", request.entryName);
            bundle.putString("_aweme_open_sdk_params_client_key", request.clientKey);
            bundle.putString("_aweme_open_sdk_params_caller_package", request.sdkCallerPackage);
            bundle.putString("_aweme_open_sdk_params_state", request.state);
            MediaHolder mediaHolder = request.mediaContent;
            // Media keys are serialized into a separate Bundle first, so the type identifier can
            // be derived from the path lists before everything is merged into bundle.
            Object value = new Bundle();
            if (mediaHolder.payload != null) {
                mediaHolder.payload.serialize((Bundle)value);
                ArrayList imagePaths = ((Bundle)value).getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH");
                Object identifier = ((Bundle)value).getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH");
                
                // A non-empty video list selects the video identifier; an absent or empty list
                // leaves the identifier empty.
                if (identifier != null && ((ArrayList)identifier).size() != 0) {
                    identifier = "com.ss.android.ugc.aweme.opensdk.share.base.TikTokVideoObject";
                } else {
                    identifier = "";
                }
                
                // images take precedence over videos
                if (imagePaths!=null && imagePaths.size() !=0) {
                    identifier = "com.ss.android.ugc.aweme.opensdk.share.base.TikTokImageObject";
                    
                }
                
                
                ((Bundle)value).putString("_dyobject_identifier_", (String)identifier);
            }
            // This merge runs even when the payload is null, in which case an empty Bundle is
            // merged.
            bundle.putAll((Bundle)value);
            bundle.putInt("_aweme_open_sdk_params_target_landpage_scene", request.targetLandPageScene);
            value = request.hashtags;
            // The first hashtag doubles as the target scene: hashtags ["x", "y"] set the scene to
            // "x" and also send the full list.
            if ((value != null) && (((ArrayList)value).size() > 0)) {
                value = request.hashtags.get(0);
                bundle.putString("_aweme_open_sdk_params_target_scene", (String)value);
                bundle.putStringArrayList("_aweme_open_sdk_params_hashtag_list", request.hashtags);
            }
            // Micro app info, when present, is written as a JSON string by
            // MicroAppInfo.writeToBundle.
            value = request.microAppInfo;
            if (value != null) {
                ((MicroAppInfo)value).writeToBundle(bundle);
            }
        }
        // These keys are written after the version block, so the registry's key and the caller's
        // own package name replace any values copied from the request.
        bundle.putString("_aweme_open_sdk_params_client_key", registry.callerKey);
        bundle.putString("_aweme_open_sdk_params_caller_package", registry.context.getPackageName());
        bundle.putString("_aweme_open_sdk_params_caller_sdk_version", "1");
        // An empty entry name falls back to a default entry activity under the caller's package.
        if (TextUtils.isEmpty(request.entryName)) {
            bundle.putString("_aweme_open_sdk_params_caller_local_entry", registry.context.getPackageName() + ".douyinapi.DouYinEntryActivity");
        }
        // Extras are set again here so that they reach targets below version 3 as well.
        if (request.extras != null) {
            bundle.putBundle("_bytedance_params_extra", request.extras);
        }
        bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-china-external");
        bundle.putString("_aweme_params_caller_open_sdk_version", "0.1.1.0");
        Object intent = new Intent();
        ((Intent)intent).setComponent(new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme." + "share.SystemShareActivity"));
        ((Intent)intent).putExtras(bundle);
        // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK and 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if ((registry.context instanceof Activity)) {
            ((Intent)intent).addFlags(32768);
        } else {
            ((Intent)intent).addFlags(268435456);
            ((Intent)intent).addFlags(32768);
        }
        // Any exception from startActivity, such as an activity that is missing or not exported,
        // turns into a false result.
        try {
            registry.context.startActivity((Intent)intent);
            return true;
        } catch (Exception e) {}
        return false;
    }
}
