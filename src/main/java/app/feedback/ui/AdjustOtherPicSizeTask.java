/*
 * Turns the order details area's empty placeholder button into a square whose side is a third of
 * the width left after the count label and a fixed 52dp gap.
 */
package app.feedback.ui;

import android.view.ViewGroup;

import com.prilaren.feedback.RefundFormActivity;
import json.util.DensityUtils;

public class AdjustOtherPicSizeTask implements Runnable {
    public final RefundFormActivity activity;

    public AdjustOtherPicSizeTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int boxWidth = activity.orderDetailsBar.getWidth();
        int numWidth = activity.orderDetailsNumText.getWidth();
        // Example: bar 900px, label 48px and 52dp = 104px at density 2 give (900 - 48 - 104) / 3 =
        // 249px. Integer division drops the remainder, and getWidth is 0 until layout.
        activity.detailsImgSize = (boxWidth - numWidth - DensityUtils.dpToPx(52.0F)) / 3;
        ViewGroup.LayoutParams params = activity.detailsEmptyButton.getLayoutParams();
        params.height = params.width = activity.detailsImgSize;
        activity.detailsEmptyButton.setLayoutParams(params);
    }
}
