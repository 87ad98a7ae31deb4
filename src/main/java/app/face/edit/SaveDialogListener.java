/*
 * Handles dismissal of the save progress dialog for AddResultActivity. A null dialog closes any
 * confirm dialog the activity still holds. Otherwise it shows a confirm dialog about aborting the
 * video save: confirming resumes playback and cancels the export on the activity and in
 * AnimateExporterHelper, and cancelling calls dismissTask.
 */
package app.face.edit;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;

import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;

public class SaveDialogListener implements ProgressDialog.DismissCallback {
    public final AddResultActivity activity;

    public SaveDialogListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(ProgressDialog dialog) {
        if (dialog == null) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
                // Nulling the field keeps a later null dismissal from dismissing the same dialog
                // again.
                activity.dialog = null;
            }
            return;
        }

        activity.dialog = new ConfirmDialog2(activity);
        activity.dialog.setMessage(activity.getString(R.string.save_vid_abort_task));
        activity.dialog.setPositiveButton(activity.getString(R.string.confirm), (dialog2, which) -> {
            activity.playing = true;
            activity.cancelExport();
            AnimateExporterHelper.getInstance().requestCancel();
        });
        activity.dialog.setNegativeButton(activity.getString(R.string.cancel), (dialog2, which) -> AddResultActivity.dismissTask(activity));
        activity.dialog.show();
    }
}
