/*
 * Sets the float window's text view to the string captured at construction, and does nothing while
 * that view is null.
 */
package com.appkit.analytics.debug.floatview;

/** Shows the newest event in the float window. */
public class TextUpdateTask implements Runnable {
    public final FloatViewManager manager;
    public final String display;

    public TextUpdateTask(FloatViewManager manager, String display) {
        this.manager = manager;
        this.display = display;
    }

    @Override
    public void run() {
        // This touches a view, so the task must run on the main thread.
        if (manager.displayView != null) {
            manager.displayView.setText(display);
        }
    }
}
