/*
 * Callback holding an AddAllEditActivity whose onCallback only casts its argument to Bitmap, so a
 * non-Bitmap argument throws ClassCastException.
 */
package app.face.edit;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.add.AddAllEditActivity;

import ads.display.Callback;

public class BitmapCallback implements Callback {
    public final AddAllEditActivity activity;

    public BitmapCallback(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object o) {
        Bitmap bitmap = (Bitmap) o;
    }
}
