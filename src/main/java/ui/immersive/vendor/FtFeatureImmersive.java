/*
 * Cutout strategy that asks, through reflection, whether android.util.FtFeature.isFeatureSupport
 * returns true for 0x20. Where that class is missing or the call fails, it reports no cutout. When
 * a cutout is reported, its height is the status bar height from WindowUtils. The loaded class and
 * method are stored in public fields and looked up again on each hasCutout call.
 */
package ui.immersive.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

import ui.immersive.base.ImmersiveCallback;
import ui.immersive.base.ImmersiveStrategy;
import ui.immersive.util.WindowUtils;

import java.lang.reflect.Method;

/**
 * 通过 android.util.FtFeature 检测刘海屏
 */
public class FtFeatureImmersive extends ImmersiveStrategy {

    public Class featureClass;
    public Method featureMethod;

    @Override
    public void applyImmersive(Activity activity, ImmersiveCallback callback) {
        super.applyImmersive(activity, callback);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    public int getCutoutHeight(Window window) {
        // Each height query runs the reflective check again before using the cached status bar
        // height.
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
        ClassLoader classLoader = window.getContext().getClassLoader();
        boolean ret = false;
        try {
            featureClass = classLoader.loadClass("android.util.FtFeature");
            featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
            ret = (Boolean)featureMethod.invoke(featureClass, 0x20);
        } catch (Throwable e1) {
            ret = false;
        }
        return ret;
    }

}
