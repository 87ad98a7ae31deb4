/*
 * Runnable that ends a failed refund submission on the form screen. It hides the loading indicator
 * and shows a one-button dialog that gives the reason.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import app.feedback.ui.error.ErrorCode;
import app.refund.view.SingleAskDialog;
import app.res.StringIds;

public class ShowSubmitFailedTask implements Runnable {
    public final RefundFormActivity activity;
    public final ErrorCode errorCode;

    public ShowSubmitFailedTask(RefundFormActivity activity, ErrorCode code) {
        this.activity = activity;
        this.errorCode = code;
    }

    @Override
    public void run() {
        RefundFormActivity.hideLoading(activity);
        SingleAskDialog dialog = new SingleAskDialog(activity, activity.rootView);
        String msg = null;
        // A ResponseParseError gets the image-too-big message; every other code gets the network
        // message.
        if(errorCode == ErrorCode.ResponseParseError){
            msg = activity.getString(StringIds.text_upload_image_failed_for_big_image);
        }else{
            msg = activity.getString(StringIds.text_submit_failed_for_network);
        }
        dialog.show(msg, activity.getString(StringIds.ask_2_sure), null );
    }
}
