/*
 * Runnable that hides the feedback chat's input bar; INVISIBLE still keeps the bar's space in the
 * layout.
 */
package app.feedback.ui;

import android.view.View;

public class HideFooterTask implements Runnable {
    public final FeedbackActivityCallback owner;

    public HideFooterTask(FeedbackActivityCallback owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.inputBar.setVisibility(View.INVISIBLE);
    }
}
