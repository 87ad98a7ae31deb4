/*
 * Confirm-dialog listener for deleting one picture from the evidence area. Confirming removes the
 * view and its path entry, updates the count, shows the placeholder and deletes the file.
 * Cancelling only closes the dialog.
 */
package app.feedback.ui;

import android.view.View;

import app.refund.view.ConfirmDialog;
import app.res.StringIds;
import app.util.FileUtils;
import com.prilaren.feedback.RefundFormActivity;

public class RemoveOtherPicCallback implements ConfirmDialog.ConfirmListener {
    public final RefundFormActivity activity;
    public final View view;
    public final ConfirmDialog dialog;

    public RemoveOtherPicCallback(RefundFormActivity activity, View view, ConfirmDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.evidenceImgArea.removeView(view);
        // The view's tag is the key into otherPicsByTag; removing one of two pictures sets the
        // count to 1.
        final String path = activity.otherPicsByTag.remove(view.getTag());
        activity.evidenceNumText.setText(activity.getString(StringIds.img_dvi_num, activity.otherPicsByTag.size()));
        if (activity.evidenceEmptyButton.getVisibility() != View.VISIBLE) {
            activity.evidenceEmptyButton.setVisibility(View.VISIBLE);
        }
        activity.rootView.removeView(dialog.rootView);
        // The file is deleted on a new background thread after the UI is updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(path);
            }
        }).start();
    }

    @Override
    public void onCancel() {
        activity.rootView.removeView(dialog.rootView);
    }
}
