/*
 * Turns the evidence area's empty placeholder button into a square whose side is a third of the
 * width left after the count label and a fixed 52dp gap.
 */
package app.feedback.ui;

import android.view.ViewGroup;

import com.prilaren.feedback.RefundFormActivity;
import json.util.DensityUtils;

public class AdjustDealPicSizeTask implements Runnable {
    public final RefundFormActivity activity;

    public AdjustDealPicSizeTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int boxWidth = activity.evidenceImgArea.getWidth();
        int numWidth = activity.evidenceNumText.getWidth();
        // Example: area 1080px, label 60px and 52dp = 156px at density 3 give (1080 - 60 - 156) /
        // 3 = 288px. Integer division drops any remainder, and getWidth is 0 until layout.
        activity.evidenceImgSize = (boxWidth - numWidth - DensityUtils.dpToPx(52.0F)) / 3;
        ViewGroup.LayoutParams params = activity.evidenceEmptyButton.getLayoutParams();
        params.height = params.width = activity.evidenceImgSize;
        activity.evidenceEmptyButton.setLayoutParams(params);
    }
}
