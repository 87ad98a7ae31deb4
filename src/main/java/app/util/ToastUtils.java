/*
 * Posts every toast through a Handler on the main looper, created on first use. The context comes
 * from FileUtils.context, or else App.appContext, at the moment the toast is built.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts of text or string resources, shown on the main thread from any thread.
 */
public class ToastUtils {

    private static volatile Handler handler;

    /** Makes sure the main-thread handler that shows the toasts exists. */
    public static void prepare() {
        // Double-checked locking: the volatile field makes the new handler visible to every thread
        // once it is set.
        if (handler == null) {
            synchronized (ToastUtils.class) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
            }
        }
    }

    private static Context context() {
        return FileUtils.context != null ? FileUtils.context : com.calvinia.face.app.App.appContext;
    }

    public static void showToast(String message) {
        prepare();
        // The toast is posted even from the main thread, so it appears on a later turn of the
        // loop.
        handler.post(() -> Toast.makeText(context(), message, Toast.LENGTH_SHORT).show());
    }

    public static void showResToast(int resId) {
        // The string is resolved on the calling thread before the toast is posted.
        Context context = context();
        showToast(context.getString(resId));
    }
}
