/*
 * Notch strategy built on the DisplayCutout API from Android P. applyImmersive runs the base
 * full-screen setup and then sets layoutInDisplayCutoutMode to SHORT_EDGES, so the window may draw
 * into the notch along the short edges. Both queries read the cutout from the decor view's root
 * window insets. Those insets are null before the view is attached, and then the methods report no
 * cutout and a height of 0.
 */
package ui.immersive.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import ui.immersive.base.ImmersiveCallback;
import ui.immersive.base.ImmersiveStrategy;

public class NotchImmersive extends ImmersiveStrategy {

    @Override
    @RequiresApi(Build.VERSION_CODES.P)
    public void applyImmersive(Activity activity, ImmersiveCallback callback) {
        super.applyImmersive(activity, callback);
        // The attributes are read after super.applyImmersive, so the fullscreen flag it wrote
        // stays in place when they are set again.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(attrs);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.P)
    public int getCutoutHeight(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (null == displayCutout || null == displayCutout.getBoundingRects()) {
            return 0;
        }
        // The height is the cutout's safe inset at the top, which is 0 if the notch is not on the
        // top edge.
        final int h = displayCutout.getSafeInsetTop();
        return h;
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.P)
    public boolean hasCutout(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Both a missing cutout and a null list of bounding rects count as no notch.
        if (null == displayCutout || null == displayCutout.getBoundingRects()) {
            return false;
        }
        return true;
    }

}
