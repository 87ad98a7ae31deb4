/*
 * Reacts to the in-app review dialog. "Later" only dismisses it. A rating sends the user to the
 * market page of this app's own package if the rating is high, or thanks them with a toast
 * otherwise.
 */
package app.export;

import android.app.Activity;

import com.calvinia.face.app.cn.R;

import app.ui.dialog.ReviewDialog;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.config.AppChannel;

// 应用内好评弹窗的评分结果处理器
public class ReviewDialogListener implements ReviewDialog.ReviewListener {

    public final Activity activity;

    public ReviewDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLater(ReviewDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRate(ReviewDialog dialog) {
        dialog.dismiss();
        // Only ratings of 4 or more open the market; a rating of 3 or less shows the
        // Review_received toast.
        if(dialog.rating > 3) {
            Activity activity = this.activity;
            AppUtils.openInMarket(activity, activity.getPackageName(), "com.bbk.appstore");
        } else {
            ToastUtils.showToast(activity.getString(R.string.Review_received));
        }
        // Runs after either rating branch but not after onLater, so only an actual rating changes
        // the review state.
        AppChannel.getInstance().setReviewState(-1);
    }
}
