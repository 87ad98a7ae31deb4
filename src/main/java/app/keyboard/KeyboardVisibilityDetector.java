package app.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers keyboard visibility from how much of the root view's height the visible window frame
 * leaves uncovered.
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public boolean keyboardVisible = false;

    public KeyboardListener listener;

    public KeyboardVisibilityDetector(View view, KeyboardListener listener) {
        this.listener = listener;
        this.view = view;
        keyboardVisible = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // Fires only on a state change. Example: root 2000 px with a 1200 px frame gives 800, so
        // shown(800). A value of exactly 200 keeps the current state.
        if (!keyboardVisible && keypadHeight > 200) {
            keyboardVisible = true;
            if (listener != null) {
                listener.onKeyboardShown(keypadHeight);
            }
        } else if (keyboardVisible && keypadHeight < 200) {
            keyboardVisible = false;
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
