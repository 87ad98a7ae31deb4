/*
 * Restores a refund form into RefundFormActivity and then copies its fields into the form's views.
 * The data comes either from a JSON file saved on local storage or from a WechatRefund passed in
 * the intent. Loading runs on whatever thread calls run, while the view updates go through
 * runIfAlive.
 */
package app.feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.res.StringIds;
import app.util.FileUtils;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;
import json.util.JsonUtils;

public class LoadRefundDataTask implements Runnable {
    public final RefundFormActivity activity;

    public LoadRefundDataTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The picture tasks later read FROM_TYPE to choose how to
        // resolve paths. It defaults to 0.
        activity.fromType = activity.getIntent().getIntExtra("FROM_TYPE", 0);
        //0 读取本地保存的表单，1 使用传入的退款数据
        switch (activity.fromType) {
            case 0:
                activity.prefs = activity.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
                // The saved file is read only when the REFUND_HISTORY preference is true and
                // storageDir is non-empty.
                if (activity.prefs.getBoolean("REFUND_HISTORY", false)
                        && !TextUtils.isEmpty(activity.storageDir)) {
                    try {
                        String json = FileUtils.readString(activity.storageDir + "/adrefund/wxrefund.json");
                        activity.refund = JsonUtils.fromJsonOrThrow(json, WechatRefund.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Any fromType other than 0 or 1 loads nothing here.
            case 1:
                activity.refund = (WechatRefund) activity.getIntent().getSerializableExtra("WX_REFUND");
                break;
        }
        activity.runIfAlive(new Runnable() {
            @Override
            public void run() {
                // With no refund, the form views are left untouched.
                if (activity.refund != null) {
                    activity.refundReasonText.setText(activity.refund.refundReason);
                    activity.refundReasonInMenuText.setText(activity.refund.refundReason);
                    activity.detailsEditText.setText(activity.refund.refundReasonDetail);
                    activity.detailsNumText.setText(activity.getString(StringIds.text_details_num, activity.detailsEditText.getText().length()));
                    // The picture tasks are posted to their image areas rather than run inline, so
                    // they execute in a later pass on the UI thread.
                    activity.evidenceImgArea.post(new AddOtherPicsTask(activity));
                    activity.orderDetailsBar.post(new AddDealPicsTask(activity));
                    activity.orderNumEdit.setText(activity.refund.wxorderNum);
                    // A zero amount shows as an empty field and hides the currency label; any
                    // other amount is shown through String.valueOf.
                    String money = activity.refund.wxorderMoney == 0 ? "" : String.valueOf(activity.refund.wxorderMoney);
                    activity.refundNumEdit.setText(money);
                    activity.yuanText.setVisibility(TextUtils.isEmpty(money) ? View.GONE : View.VISIBLE);
                    activity.wxNumEdit.setText(activity.refund.wxid);
                    activity.submitButton.setSelected(activity.validateForm(false));
                }
            }
        });
    }
}
