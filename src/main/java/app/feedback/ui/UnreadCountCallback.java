/*
 * Receives an unread count as an Integer result. While the activity is not destroyed or finishing,
 * it posts an UpdateCountTask to the UI thread to display it.
 */
package app.feedback.ui;

import app.crash.LogCallback;
import com.prilaren.feedback.FeedbackActivity;

public class UnreadCountCallback implements LogCallback {
    public final FeedbackActivity activity;

    public UnreadCountCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        final Integer count = (Integer) result;
        if (!activity.isDestroyedOrFinishing()) {
            activity.runOnUiThread(new UpdateCountTask(this, count));
        }
    }
}
