/*
 * Shows the success outcome on the UI thread after SubmitCallback.onSuccess posts it. It hides the
 * loading overlay, updates the shared preferences and opens a one-button dialog with
 * SuccessDialogListener.
 */
package com.prilaren.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.StringIds;
import app.refund.view.SingleAskDialog;

public class SuccessRunnable implements Runnable {

    public final SubmitCallback submitCallback;

    public SuccessRunnable(SubmitCallback callback) {
        submitCallback = callback;
    }

    @Override
    public void run() {
        RefundFormActivity.hideLoading(submitCallback.activity);

        // Opens the same SP_NAME store as saveDraft when the activity has not opened it yet.
        if (submitCallback.activity.prefs == null) {
            submitCallback.activity.prefs = submitCallback.activity.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = submitCallback.activity.prefs.edit();
        // Sets SHOW_REFUND_ENTRY and clears REFUND_HISTORY, the flag that saveDraft sets whenever
        // it writes a draft.
        editor.putBoolean("SHOW_REFUND_ENTRY", true);
        editor.putBoolean("REFUND_HISTORY", false);
        editor.apply();

        new SingleAskDialog(submitCallback.activity, submitCallback.activity.rootView).show(
                submitCallback.activity.getString(StringIds.ask_2_title),
                submitCallback.activity.getString(StringIds.ask_2_sure),
                new SuccessDialogListener(this));
    }

}
