/*
 * Forwards a rendered result to the edit activity: the callback value is cast to Bitmap and passed
 * to onBitmapRendered together with the ProgressDialog given at construction, and a value that is
 * not a Bitmap throws ClassCastException.
 */
package app.haircut.edit;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import ads.display.Callback;
import app.dialog.ProgressDialog;

public final class EditBitmapCallback implements Callback {
    public final HairEditActivity activity;
    public final ProgressDialog renderer;

    public EditBitmapCallback(HairEditActivity activity, ProgressDialog renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }

	@Override
    public final void onCallback(Object obj) {
        activity.onBitmapRendered(renderer, (Bitmap) obj);
    }
}
