/*
 * Re-renders the texture view of TestKoloroActivity while the user drags a seek bar. It hides the
 * static second image and posts a runnable to the view's renderHandler, wrapped in runSafely. On
 * the render thread, that runnable pushes the activity's current parameters and the view size into
 * the feature render and requests a frame.
 */
package app.activity;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public class KoloroSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestKoloroActivity activity;

    public KoloroSeekListener(TestKoloroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags trigger a redraw, so setting the progress from code does not queue a
        // render pass.
        if (!fromUser) return;

        activity.binding.secondImage.setVisibility(View.INVISIBLE);
        TestKoloroTextureView textureView = activity.binding.textureView;
        // Sizes are read on the render thread when the task runs. Parameters are set before
        // onOutputSizeChanged, and requestRender comes last so the frame uses both.
        Runnable runnable = () -> {
            activity.binding.textureView.getFeatureRender().setParam(TestKoloroActivity.getParam(activity), activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
            activity.binding.textureView.getFeatureRender().onOutputSizeChanged(activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
            activity.binding.textureView.requestRender();
        };
        Handler handler = textureView.renderHandler;
        // If the render handler does not exist yet, the update is skipped while the second image
        // stays hidden.
        if (handler != null) {
            handler.post(() -> TestKoloroTextureView.runSafely(runnable));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
