/*
 * Confirm-dialog listener for deleting one picture from the order details area. Confirming removes
 * the view and its path entry, updates the count and placeholder, closes the dialog, re-validates
 * the form and deletes the file. Cancelling only closes the dialog.
 */
package app.feedback.ui;

import android.view.View;

import app.refund.view.ConfirmDialog;
import app.res.StringIds;
import app.util.FileUtils;
import com.prilaren.feedback.RefundFormActivity;

public class RemoveDealPicCallback implements ConfirmDialog.ConfirmListener {
    public final RefundFormActivity activity;
    public final View view;
    public final ConfirmDialog dialog;

    public RemoveDealPicCallback(RefundFormActivity activity, View view, ConfirmDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.orderDetailsBar.removeView(view);
        // The path is looked up by the view's tag, so the tag must be the map key. Removing one of
        // three pictures sets the count to 2.
        final String path = activity.dealPicsByTag.remove(view.getTag());
        activity.orderDetailsNumText.setText(activity.getString(StringIds.img_dvi_num, activity.dealPicsByTag.size()));
        if (activity.detailsEmptyButton.getVisibility() != View.VISIBLE) {
            activity.detailsEmptyButton.setVisibility(View.VISIBLE);
        }
        activity.rootView.removeView(dialog.rootView);
        activity.submitButton.setSelected(activity.validateForm(false));
        // The file is deleted on a new thread, off the UI thread, after the view and map are
        // already updated.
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
