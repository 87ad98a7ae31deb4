package app.openapi.dispatch;

import android.os.Bundle;

import app.openapi.message.ApiRequest;
import app.openapi.request.ImagePayload;
import app.openapi.request.MediaHolder;
import app.openapi.request.MicroAppInfo;
import app.openapi.request.VideoPayload;

import java.util.ArrayList;

/**
 * A share of images or videos to the short-video app, built by the caller or read back from the
 * bundle the launcher writes.
 */
public class ShareRequest extends ApiRequest {
    public String clientKey;
    public String sdkCallerPackage;
    public String state;
    public MediaHolder mediaContent = new MediaHolder();
    public int targetLandPageScene;
    public ArrayList<String> hashtags;
    public MicroAppInfo microAppInfo;

    public ShareRequest() {
    }

    public ShareRequest(Bundle bundle) {
        readFromBundle(bundle);
        clientKey = bundle.getString("_aweme_open_sdk_params_client_key");
        sdkCallerPackage = bundle.getString("_aweme_open_sdk_params_caller_package");
        state = bundle.getString("_aweme_open_sdk_params_state");
        targetLandPageScene = bundle.getInt("_aweme_open_sdk_params_target_landpage_scene");
        hashtags = bundle.getStringArrayList("_aweme_open_sdk_params_hashtag_list");
        microAppInfo = MicroAppInfo.fromBundle(bundle);
        // images win over videos, as when the launcher writes them
        if (bundle.getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH") != null) {
            mediaContent.payload = new ImagePayload();
        } else if (bundle.getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH") != null) {
            mediaContent.payload = new VideoPayload();
        }
        if (mediaContent.payload != null) {
            mediaContent.payload.unserialize(bundle);
        }
    }

    /** A share needs media to carry. */
    public boolean checkArgs() {
        return mediaContent != null && mediaContent.payload != null && mediaContent.payload.checkArgs();
    }
}
