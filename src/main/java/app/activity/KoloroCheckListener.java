/*
 * When a check box in TestKoloroActivity toggles, this hides the static second image and asks the
 * texture view's render thread to re-apply the current parameters and redraw. The work is posted
 * to renderHandler wrapped in TestKoloroTextureView.runSafely, so the feature render is only
 * touched on that thread.
 */
package app.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public class KoloroCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestKoloroActivity activity;

    public KoloroCheckListener(TestKoloroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Until the texture view has a feature render, a toggle has no effect at all, and the
        // second image is not hidden either.
        if (activity.binding.textureView.getFeatureRender() == null) return;

        activity.binding.secondImage.setVisibility(View.INVISIBLE);
        TestKoloroTextureView textureView = activity.binding.textureView;
        // Width and height are read when the runnable executes, so a resize between posting and
        // running is picked up.
        Runnable runnable = () -> {
            activity.binding.textureView.getFeatureRender().setParam(TestKoloroActivity.getParam(activity), activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
            activity.binding.textureView.getFeatureRender().onOutputSizeChanged(activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
            activity.binding.textureView.requestRender();
        };
        Handler handler = textureView.renderHandler;
        // With no render handler the runnable is dropped, and the second image stays hidden until
        // something else shows it.
        if (handler != null) {
            handler.post(() -> TestKoloroTextureView.runSafely(runnable));
        }
    }
}
