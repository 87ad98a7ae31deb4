/*
 * Gives out one lazily created ImmersiveManager with a strategy slot that starts as null, and
 * exposes the SDK version as a constant.
 */
package ui.immersive;

import android.os.Build;

import ui.immersive.base.ImmersiveStrategy;
import ui.immersive.util.WindowUtils;

public class ImmersiveManager {

    /** SDK版本 */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static ImmersiveManager instance;

    public ImmersiveStrategy strategy = null;

    public static ImmersiveManager getInstance() {
        // Each call sets darkMode to true, which makes WindowUtils.setImmersive leave out the
        // navigation bar flags.
        WindowUtils.darkMode = true;
        if (null == instance) {
            synchronized (ImmersiveManager.class) {
                if (null == instance) {
                    instance = new ImmersiveManager();
                }
            }
        }
        return instance;
    }

}
