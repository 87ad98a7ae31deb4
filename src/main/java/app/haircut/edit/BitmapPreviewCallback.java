/*
 * Receives objects from the feature render, where EditInitRunnable installs it as the bitmap
 * callback, and casts each one to a Bitmap that is then dropped; a value of any other type makes
 * the cast throw ClassCastException.
 */
package app.haircut.edit;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import ads.display.Callback;

public final class BitmapPreviewCallback implements Callback {
    public final HairEditActivity activity;

    public BitmapPreviewCallback(HairEditActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onCallback(Object candidate) {
        // the preview bitmap is not used further
        Bitmap bitmap = (Bitmap) candidate;
    }
}
