/*
 * Cutout strategy built on the platform DisplayCutout API, available from Android P. After the
 * base full-screen setup, applyImmersive sets SHORT_EDGES mode so content may extend into the
 * cutout along the short edges. Height and presence both read the decor view's root window insets.
 * Those insets are null until the view is attached, and then the methods report 0 and false.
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

/**
 * 基于 DisplayCutout 的刘海屏策略
 */
public class DisplayCutoutImmersive extends ImmersiveStrategy {

    @Override
    @RequiresApi(Build.VERSION_CODES.P)
    public void applyImmersive(Activity activity, ImmersiveCallback callback) {
        super.applyImmersive(activity, callback);
        // Attributes are read again after the base call, so the FLAG_FULLSCREEN set there is kept
        // when they are written back.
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
        // The safe top inset is the space needed above content at the top edge; it can be 0 when
        // the cutout sits on another edge.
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
        // A cutout is reported only when the insets carry a DisplayCutout with a non-null list of
        // bounding rects.
        if (null == displayCutout || null == displayCutout.getBoundingRects()) {
            return false;
        }
        return true;
    }

}
