/*
 * Counts taps on a view. Once debugging is enabled and five quick taps arrive, it replaces any
 * showing debug menu with a new one built from the anchor view's context. All counters and
 * references live in DebugMenuState, so every instance of this listener shares them.
 */
package app.debug.menu;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class DebugMenuTapListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Nothing happens until an anchor view has been stored and is still alive, and the tap
        // count is left unchanged in that case.
        if (DebugMenuState.anchorViewRef == null || DebugMenuState.anchorViewRef.get() == null) return;
        Context context = DebugMenuState.anchorViewRef.get().getContext();
        if (!DebugMenuState.debugEnabled) {
            return;
        }
        // five taps, each within 500 ms of the previous one, open the debug menu
        long now = System.currentTimeMillis();
        // A gap of more than 500 ms restarts counting. For example, taps at 0, 300 and 900 ms give
        // counts 1, 2 and then 1 again.
        if (now - DebugMenuState.lastTapTime > 500) {
            DebugMenuState.tapCount = 0;
        }
        DebugMenuState.lastTapTime = now;
        DebugMenuState.tapCount++;
        if (DebugMenuState.tapCount >= 5) {
            DebugMenuState.tapCount = 0;
            // The counter is already reset by this point, so when the context is not a
            // ContextThemeWrapper the five taps are simply swallowed.
            if (context == null || !(context instanceof ContextThemeWrapper)) return;
            if (DebugMenuState.dialogRef != null && DebugMenuState.dialogRef.get() != null
                    && DebugMenuState.dialogRef.get().isShowing()) {
                DebugMenuState.dialogRef.get().dismiss();
                DebugMenuState.dialogRef.clear();
            }
            // The reference is replaced even when the old dialog was not showing, so only the
            // newest dialog is tracked.
            DebugMenuState.dialogRef = null;
            DebugMenuDialog dialog = new DebugMenuDialog(context);
            DebugMenuState.dialogRef = new WeakReference<>(dialog);
            try {
                DebugMenuState.dialogRef.get().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
