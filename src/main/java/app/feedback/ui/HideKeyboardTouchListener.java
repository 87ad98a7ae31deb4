/*
 * Hides the soft keyboard on any touch of the view it is attached to. Returning false leaves the
 * touch unconsumed, so the view still handles it.
 */
package app.feedback.ui;

import android.view.MotionEvent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

public class HideKeyboardTouchListener implements View.OnTouchListener {
    public final FeedbackActivity activity;

    public HideKeyboardTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FeedbackActivity.hideKeyboard(activity, activity.inputEditText);
        return false;
    }
}
