/*
 * Rebuilds the refund reason menu from a reason response. Each reason with non-empty short text
 * gets a ReasonItemView. Its click listener hands the reason to a callback, which writes it into
 * both reason labels, closes the menu if it is open and re-checks whether the form can be
 * submitted.
 */
package app.feedback.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.crash.LogCallback;
import app.refund.view.ReasonClickListener;
import app.refund.view.ReasonItemView;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;

public class BuildReasonOptionsTask implements Runnable {
    public final RefundFormActivity activity;
    public final WechatRefundReasonResponse response;

    public BuildReasonOptionsTask(RefundFormActivity activity, WechatRefundReasonResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Clearing first keeps a second run from stacking duplicate items.
        activity.reasonMenuList.removeAllViews();
        for (int i = 0; i < response.reasons.size(); i++) {
            WechatRefundReasonResponse.WechatRefundReasonConfig config = response.reasons.get(i);
            if (!TextUtils.isEmpty(config.shortText)) {
                final ReasonItemView itemView = new ReasonItemView(activity, activity.reasonMenuList);
                final String reason = config.shortText;
                final boolean isLast = i == response.reasons.size() - 1;
                LogCallback callback = new LogCallback() {
                    @Override
                    public void onResult(Object result) {
                        String reason = (String) result;
                        activity.refundReasonText.setText(reason);
                        activity.refundReasonInMenuText.setText(reason);

                        // The details tip is shown only for one fixed reason string and hidden for
                        // every other choice.
                        activity.orderDetailsTip.setVisibility(
                                "重复扣款".equals(reason) ? View.VISIBLE : View.GONE);
                        if (activity.reasonMenu.getVisibility() == View.VISIBLE) {
                            activity.toggleReasonMenu(false);
                        }
                        // The submit button's selected state follows validateForm(false) after
                        // every pick.
                        activity.submitButton.setSelected(activity.validateForm(false));
                    }
                };
                // Only the entry at the final list index gets its bottom margin set to its top
                // margin; if that entry has empty text, no item is adjusted. The cast requires the
                // item's root to already hold LinearLayout params.
                if (isLast) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.rootView.getLayoutParams();
                    params.bottomMargin = params.topMargin;
                    itemView.rootView.requestLayout();
                }
                itemView.textView.setText(reason);
                itemView.rootView.setOnClickListener(new ReasonClickListener(itemView, callback, reason));
            }
        }
    }
}
