/*
 * Reports a failed refund submission on the UI thread. SubmitCallback.onError wraps the error code
 * in this runnable and posts it through postIfAlive. run() hides the form's loading overlay, then
 * shows a one-button dialog whose message depends on the code. Network and parameter-construction
 * errors get their own texts, and any other code falls back to the generic submit_failed text.
 */
package com.prilaren.feedback;

import app.res.StringIds;
import app.feedback.ui.error.ErrorCode;
import app.refund.view.SingleAskDialog;

public class FailureRunnable implements Runnable {
    public final SubmitCallback submitCallback;
    public final ErrorCode code;

    public FailureRunnable(SubmitCallback callback, ErrorCode c) {
        submitCallback = callback;
        code = c;
    }

    @Override
    public void run() {
        // Hiding the overlay first ends the loading state that onClick showed before the upload
        // began.
        RefundFormActivity.hideLoading(submitCallback.activity);

        SingleAskDialog dialog = new SingleAskDialog(submitCallback.activity, submitCallback.activity.rootView);
        if (code == ErrorCode.NetwordError) {
            dialog.show(
                    submitCallback.activity.getString(StringIds.network_error),
                    submitCallback.activity.getString(StringIds.ask_2_sure),
                    null);
        } else if (code == ErrorCode.ParameterConstructError) {
            dialog.show(
                    submitCallback.activity.getString(StringIds.text_submit_failed_try_again),
                    submitCallback.activity.getString(StringIds.ask_2_sure),
                    null);
        } else {
            dialog.show(
                    submitCallback.activity.getString(StringIds.submit_failed),
                    submitCallback.activity.getString(StringIds.ask_2_sure),
                    null);
        }
    }

}
