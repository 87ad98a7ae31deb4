/*
 * Stateless singleton button listener that only dismisses its AlertDialogView; showErrorDialog
 * uses it for exit after upload failure code 4.
 */
package app.editserver.cartoon;

import app.view.AlertDialogView;

public final class UploadFailDismissListener implements AlertDialogView.ButtonListener {
    public static final UploadFailDismissListener INSTANCE = new UploadFailDismissListener();

    private UploadFailDismissListener() {
    }

    @Override
    public final void onClick(AlertDialogView dialog, int viewId) {
        dialog.dismiss();
    }
}
