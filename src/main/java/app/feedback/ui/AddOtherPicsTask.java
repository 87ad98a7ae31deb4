/*
 * Runnable that fills the evidence image area with every other picture of the activity's current
 * refund, making one addEvidenceImage call per path.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

public class AddOtherPicsTask implements Runnable {
    public final RefundFormActivity activity;

    public AddOtherPicsTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (String path : activity.refund.otherPics) {
            // Type 0 paths are used unchanged; any other type first maps each path through
            // getImgStoragePath.
            if (activity.fromType == 0) {
                RefundFormActivity.addEvidenceImage(activity, path);
            } else {
                RefundFormActivity.addEvidenceImage(activity, RefundFormActivity.getImgStoragePath(activity, path));
            }
        }
    }
}
