/*
 * Renders one blend of two bitmaps off-screen and shows the result in the activity's third image.
 * It takes the blend strength from the seek bar, the layer order from the check box and the mode
 * from activity.blend. Inside a fresh EGL context it uploads both bitmaps as textures, runs
 * BlendFilter and reads the pixels back. A callback then sets the resulting image on the UI
 * thread.
 */
package app.activity;

import android.graphics.Bitmap;

import com.garviria.filterset.activity.TestBlendActivity;

import app.data.BitmapUtils;

import gl.egl.EGLContextHelper;

import render.filter.BlendFilter;
import app.model.gl.GlUtils;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.FilterCallback;

public class BlendRunnable implements Runnable {
    public final TestBlendActivity activity;

    public BlendRunnable(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Maps progress to a 0..1 strength for a bar whose maximum is 100; for example, 35 becomes
        // 0.35.
        final float value = activity.binding.seekBar.getProgress() / 100f;

        Bitmap bitmap1 = activity.baseBitmap;
        Bitmap bitmap2 = activity.topBitmap;
        // swap the two layers while the check box is checked
        if (activity.binding.checkBox.isChecked()) {
            bitmap1 = activity.topBitmap;
            bitmap2 = activity.baseBitmap;
        }
        final Blend b = activity.blend;

        // The view is updated through runOnUiThread, so the image is set on the UI thread
        // whichever thread calls run().
        FilterCallback callback = new FilterCallback() {
            @Override
            public void onCallback(Object result, int code) {
                Bitmap resultBitmap = (Bitmap) result;
                activity.runOnUiThread(() -> TestBlendActivity.getBinding(activity).thirdImage.setImageBitmap(resultBitmap));
            }

            @Override
            public void onProgress(float progress) {
            }
        };

        // Missing or recycled input ends the run early with a null result and code -1, and setting
        // a null bitmap clears the third image.
        if (bitmap1 == null || bitmap2 == null || bitmap1.isRecycled() || bitmap2.isRecycled()) {
            callback.onCallback(null, -1);
            return;
        }
        // The output size follows bitmap1, which is the top layer when the check box has swapped
        // the two.
        int w = bitmap1.getWidth();
        int h = bitmap1.getHeight();

        // The context is set up before the texture uploads, the filter pass and the read-back, so
        // that all of that GL work has a context of the output size.
        EGLContextHelper session = new EGLContextHelper();
        session.init(bitmap1.getWidth(), bitmap1.getHeight());

        int baseId = BitmapUtils.loadTexture(bitmap1, -1, false);
        int topId = BitmapUtils.loadTexture(bitmap2, -1, false);

        // b.blendMode picks the filter's mode. baseId and topId keep the possibly swapped order,
        // and value sets the strength.
        BlendFilter filter = new BlendFilter(b.blendMode);
        filter.setParams(baseId, topId, value);

        filter.process();

        Bitmap result = GlUtils.readBitmap(w, h, false);

        session.begin();

        session.end();
        // The session is released before the callback, which receives only the Bitmap that has
        // already been read back.
        session.release();

        callback.onCallback(result, 0);
    }
}
