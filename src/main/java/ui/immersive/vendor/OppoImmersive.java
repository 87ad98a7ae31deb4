/*
 * Cutout strategy that relies on a vendor system feature declared to the package manager. When the
 * feature is present, the cutout height is the status bar height from WindowUtils; otherwise it is
 * 0. applyImmersive adds nothing to the base behavior.
 */
package ui.immersive.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

import ui.immersive.base.ImmersiveCallback;
import ui.immersive.base.ImmersiveStrategy;
import ui.immersive.util.WindowUtils;

/**
 * OPPO 刘海屏
 */
public class OppoImmersive extends ImmersiveStrategy {

    @Override
    public void applyImmersive(Activity activity, ImmersiveCallback callback) {
        super.applyImmersive(activity, callback);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    public int getCutoutHeight(Window window) {
        if (!hasCutout(window)) {
            return 0;
        }
        final int h = WindowUtils.getStatusBarHeight(window.getContext());
        return h;
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    public boolean hasCutout(Window window) {
        if (null == window) {
            return false;
        }
        // hasSystemFeature returns false when the device does not declare this feature name.
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
