/*
 * Video counterpart of ImagePayload. A non-empty list under its key makes ShareLauncher.share
 * choose the video identifier unless images are also present. checkArgs always accepts.
 */
package app.openapi.request;

import android.os.Bundle;

import java.util.ArrayList;

public class VideoPayload implements RequestPayload {
    public ArrayList<String> videoPaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH", videoPaths);
    }

    @Override
    public void unserialize(Bundle bundle) {
        videoPaths = bundle.getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH");
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
