/*
 * Image payload that stores its path list under a fixed key; ShareLauncher.share reads that key to
 * choose the image identifier. checkArgs always accepts, even with no paths.
 */
package app.openapi.request;

import android.os.Bundle;

import java.util.ArrayList;

public class ImagePayload implements RequestPayload {
    public ArrayList<String> imagePaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH", imagePaths);
    }

    @Override
    public void unserialize(Bundle bundle) {
        imagePaths = bundle.getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH");
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
