/*
 * Carries a TestKoloroActivity as the texture view's render callback; KoloroSurfaceListener casts
 * back to this type to reach the activity.
 */
package app.activity;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public class KoloroViewCallback implements TestKoloroTextureView.RenderCallback {
    public final TestKoloroActivity activity;

    public KoloroViewCallback(TestKoloroActivity activity) {
        this.activity = activity;
    }
}
