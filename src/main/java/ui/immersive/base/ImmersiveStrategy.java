/*
 * Base immersive strategy: it makes the activity window full screen through WindowUtils and then
 * notifies an optional callback. Subclasses supply cutout detection and height.
 */
package ui.immersive.base;

import android.app.Activity;
import android.view.Window;

import ui.immersive.util.WindowUtils;

/**
 * 基本的沉浸式策略
 */
public abstract class ImmersiveStrategy {

    /** 设置沉浸式 */
    public void applyImmersive(final Activity activity, final ImmersiveCallback callback) {
        // With listen set to false, no system UI visibility listener is installed here.
        WindowUtils.setImmersive(activity.getWindow(), false);
        getCutoutHeight(activity.getWindow());
        // With a null callback no params object is built and nothing is notified.
        if (null != callback) {
            ImmersiveParams params = new ImmersiveParams();
            getCutoutHeight(activity.getWindow());
            hasCutout(activity.getWindow());
            callback.onImmersiveApplied(params);
        }
    }

    /** 刘海区域高度 */
    public abstract int getCutoutHeight(Window window);

    /** 是否存在刘海 */
    public abstract boolean hasCutout(Window window);

}
