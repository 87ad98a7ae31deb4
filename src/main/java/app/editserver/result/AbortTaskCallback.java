/*
 * Asks the user to confirm before a running task is aborted when a progress dialog is dismissed. A
 * non-null dismissal shows one confirmation dialog, and the field dialog holds it so that repeated
 * dismissals don't stack a second one. Confirming closes the confirmation and forwards the
 * original progress dialog to listeners[0]. Cancelling only closes it, and a null dismissal closes
 * any open confirmation without asking.
 */
package app.editserver.result;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;

public class AbortTaskCallback implements ProgressDialog.DismissCallback {

    public final EditServerResultActivity activity;
    /**
     * Shared array of callbacks; only index 0 is read here, and it may be null.
     */
    public final ProgressDialog.DismissCallback[] listeners;
    public ConfirmDialog2 dialog;

    public AbortTaskCallback(EditServerResultActivity activity, ProgressDialog.DismissCallback[] listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    @Override
    public void onDismiss(ProgressDialog dialog1) {
        // A null argument asks nothing and just closes a confirmation that may still be open.
        if (dialog1 == null) {
            dismissDialog();
            return;
        }

        if (dialog != null) {
            return;
        }

        dialog = new ConfirmDialog2(activity);

        dialog.setMessage(activity.getString(R.string.save_vid_abort_task));
        // The lambda parameter named dialog shadows the field, but dismissDialog() works on the
        // field, so the right confirmation is closed before the dismissal is forwarded.
        dialog.setPositiveButton(activity.getString(R.string.confirm), (dialog, which) -> {
            dismissDialog();
            if (listeners[0] != null) {
                listeners[0].onDismiss(dialog1);
            }
        });
        dialog.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dismissDialog());

        dialog.show();
    }

    /**
     * Clearing the field is what lets a later non-null dismissal build a fresh confirmation.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
