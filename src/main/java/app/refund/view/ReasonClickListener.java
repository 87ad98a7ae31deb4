/*
 * Click handler that hands a fixed reason string to LogCallback.onResult; with a null callback the
 * click does nothing.
 */
package app.refund.view;

import android.view.View;

import app.crash.LogCallback;

public class ReasonClickListener implements View.OnClickListener {

    public final LogCallback callback;
    public final String reason;

    public ReasonClickListener(ReasonItemView view, LogCallback callback, String reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onResult(reason);
    }

}
