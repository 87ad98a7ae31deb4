/*
 * Window helpers for immersive display: a cached status bar height lookup and a routine that puts
 * a window into full-screen immersive mode. The height sits in a static field where -1 means not
 * yet computed. Once it is set, every later call returns that value for any context. The static
 * darkMode flag decides whether the navigation bar is also hidden; ImmersiveManager.getInstance
 * sets it to true.
 */
package ui.immersive.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class WindowUtils {

    public static boolean darkMode;

    /** 缓存的状态栏高度 */
    public static int statusBarHeight = -1;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Any value other than -1, including a fallback of 0, is returned at once without another
        // lookup.
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework dimen is not found, leaving the height at -1.
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
        // Fallback for when the public resource lookup found nothing: the id is read from the
        // internal dimen class by reflection.
        if (statusBarHeight < 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field filed = clazz.getField("status_bar_height");
                int id2 = Integer.parseInt(filed.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id2);
            } catch (Exception e) {
            } finally {
                // If the reflection failed, the height is forced to 0 and cached, so later calls
                // return 0 without trying again.
                if (statusBarHeight < 0) {
                    statusBarHeight = 0;
                }
            }
        }
        if (statusBarHeight < 0) {
            float density = context.getResources().getDisplayMetrics().density;
            statusBarHeight = (int) (25 * density + 0.5f);
        }
        return statusBarHeight;
    }

    /**
     * 设置窗口铺满整个界面
     */
    public static void setImmersive(Window window, final boolean listen) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // FLAG_FULLSCREEN hides the status bar at the window level, in addition to the view flags
        // below.
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        // LAYOUT_FULLSCREEN lays content behind the status bar, FULLSCREEN hides it, and
        // IMMERSIVE_STICKY lets a swipe show the bars only for a short time.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!darkMode) {
            // The navigation bar is hidden only when darkMode is false.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);

        // 系统UI可见性被重置时重新应用沉浸式
        if (listen) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A visibility of 0 means no hide flags are left, so the bars are visible and
                    // the flags are applied again. The nested call uses false so it does not
                    // register another listener.
                    if (visibility == 0) {
                        setImmersive(window, false);
                    }
                }
            });
        }
    }

}
