/*
 * Lays a GuideOverlay, built from the activity's refundEntry, over the feedback root view. It is
 * added last with MATCH_PARENT in both directions, so it spans the root's full area.
 */
package app.feedback.ui;

import android.view.ViewGroup;

import app.refund.view.GuideOverlay;
import com.prilaren.feedback.FeedbackActivity;

public class AddInputViewTask implements Runnable {
    public final FeedbackActivity activity;

    public AddInputViewTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup rootView = activity.rootView;
        GuideOverlay guideLayer = new GuideOverlay(rootView, activity.refundEntry);
        rootView.addView(guideLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
