/*
 * Runnable that makes the feedback chat's input bar visible again, the counterpart of
 * HideFooterTask.
 */
package app.feedback.ui;

import android.view.View;

public class ShowFooterTask implements Runnable {
    public final FeedbackActivityCallback owner;

    public ShowFooterTask(FeedbackActivityCallback owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.inputBar.setVisibility(View.VISIBLE);
    }
}
