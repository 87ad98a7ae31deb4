/*
 * Shows a filter result in TestKoloroActivity: on the main thread it sets firstLabel to the title
 * given at construction and secondImage to the result Bitmap.
 */
package app.activity;

import android.graphics.Bitmap;

import com.garviria.filterset.activity.TestKoloroActivity;

import app.util.ThreadUtils;

import prilaren.com.pack.bean.FilterCallback;

public class KoloroTextCallback implements FilterCallback {
    public final TestKoloroActivity activity;
    public final String text;

    public KoloroTextCallback(TestKoloroActivity activity, String title) {
        this.activity = activity;
        this.text = title;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onCallback(final Object result, int code) {
        // The code value is ignored. A null result clears the image but still sets the label.
        final Bitmap bitmap = (Bitmap) result;
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.binding.firstLabel.setText(text);
                activity.binding.secondImage.setImageBitmap(bitmap);
            }
        }, 0L);
    }
}
