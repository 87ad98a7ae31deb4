/*
 * Fallback strategy: applies the base full-screen behavior, and always reports no cutout and a
 * cutout height of zero.
 */
package ui.immersive.vendor;

import android.app.Activity;
import android.view.Window;

import ui.immersive.base.ImmersiveCallback;
import ui.immersive.base.ImmersiveStrategy;

/**
 * 默认沉浸式
 */
public class DefaultImmersive extends ImmersiveStrategy {

    @Override
    public void applyImmersive(Activity activity, ImmersiveCallback callback) {
        super.applyImmersive(activity, callback);
    }

    @Override
    public int getCutoutHeight(Window window) {
        return 0;
    }

    @Override
    public boolean hasCutout(Window window) {
        return false;
    }

}
