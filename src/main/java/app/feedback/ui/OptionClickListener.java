/*
 * Holds the feedback activity for option clicks; QuestionResultCallback reaches the activity
 * through this field.
 */
package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.adapter.OptionAdapter;

public class OptionClickListener implements OptionAdapter.OptionClickListener {
    public final FeedbackActivity activity;

    public OptionClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
