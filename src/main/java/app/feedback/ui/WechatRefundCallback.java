/*
 * Log callback on the refund progress screen that opens the refund form with a WechatRefund
 * result. It sets FROM_TYPE to 1, adds the result as an extra and uses request code 1001, the same
 * code as the plain form button.
 */
package app.feedback.ui;

import android.content.Intent;

import app.crash.LogCallback;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.refund.model.WechatRefund;

public class WechatRefundCallback implements LogCallback {

    public final RefundProcessActivity activity;

    public WechatRefundCallback(RefundProcessActivity activity) {

                    this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // A data object of any other type throws ClassCastException here.
        WechatRefund result = (WechatRefund) data;
        Intent intent = new Intent(activity, RefundFormActivity.class);
        intent.putExtra("FROM_TYPE", 1);
        intent.putExtra("WX_REFUND", result);
        activity.startActivityForResult(intent, 1001);
    }

}
