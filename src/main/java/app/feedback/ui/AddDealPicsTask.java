/*
 * Runnable that fills the details image area with every deal picture of the activity's current
 * refund, making one addDetailsImage call per path.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

public class AddDealPicsTask implements Runnable {
    public final RefundFormActivity activity;

    public AddDealPicsTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (String path : activity.refund.dealPics) {
            // Type 0 paths are used unchanged; any other type first maps each path through
            // getImgStoragePath.
            if (activity.fromType == 0) {
                RefundFormActivity.addDetailsImage(activity, path);
            } else {
                RefundFormActivity.addDetailsImage(activity, RefundFormActivity.getImgStoragePath(activity, path));
            }
        }
    }
}
