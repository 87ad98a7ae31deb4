/*
 * Shows a short network error toast on the feedback activity.
 */
package app.feedback.ui;

import android.widget.Toast;

import app.res.StringIds;
import com.prilaren.feedback.FeedbackActivity;

public class ShowNetworkErrorTask implements Runnable {
    public final FeedbackActivity activity;

    public ShowNetworkErrorTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast is created once and stored on the activity; later runs show that same instance
        // again.
        if (activity.toast == null) {
            String text = activity.getString(StringIds.network_error);
            activity.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        }
        activity.toast.show();
    }
}
