/*
 * Static state for the whole process, used by the tap listener: the tap counter, the last tap
 * time, and the current dialog and anchor view held through weak references.
 */
package app.debug.menu;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

public class DebugMenuState {

    public static int tapCount = 0;
    public static long lastTapTime = 0;
    public static WeakReference<Dialog> dialogRef;
    public static WeakReference<View> anchorViewRef;

    public static boolean debugEnabled;
}
