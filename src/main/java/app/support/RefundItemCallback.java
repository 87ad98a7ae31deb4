package app.support;

import app.crash.LogCallback;
import app.talk.callback.ActionCallback;

import com.prilaren.feedback.refund.RefundProgressAdapter;
import com.prilaren.feedback.refund.model.WechatRefund;

public class RefundItemCallback implements ActionCallback {

    public final WechatRefund refund;
    public final RefundProgressAdapter.ProgressViewHolder adapter;

    public RefundItemCallback(RefundProgressAdapter.ProgressViewHolder adapter, WechatRefund refund) {
        this.adapter = adapter;
        this.refund = refund;
    }

    /**
     * Passes this row's refund to the adapter's refundCallback; nothing happens when no callback
     * is set.
     */
    @Override
    public void onComplete() {
        LogCallback<WechatRefund> delegate = adapter.adapter.refundCallback;
        if (delegate != null) {
            delegate.onResult(refund);
        }
    }
}
