/*
 * Opens the result screen for the stored path when called. The value is cast to Boolean, which
 * throws for any other type, but the Boolean's value does not change what happens.
 */
package app.haircut.edit;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import ads.display.Callback;

public class PathCallback implements Callback {
    public final HairEditActivity activity;
    public final String path;

    public PathCallback(HairEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onCallback(Object obj) {
        Boolean success = (Boolean) obj;
        HairEditActivity.openResultFor(this.activity, path);
    }
}
