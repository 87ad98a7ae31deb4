/*
 * Stateless singleton button listener that only dismisses its AlertDialogView; showErrorDialog
 * uses it for exit after a download failure, code 9.
 */
package app.editserver.cartoon;

import app.view.AlertDialogView;

public final class DownloadFailDismissListener implements AlertDialogView.ButtonListener {
    public static final DownloadFailDismissListener INSTANCE = new DownloadFailDismissListener();

    private DownloadFailDismissListener() {
    }

    @Override
    public final void onClick(AlertDialogView dialog, int viewId) {
        dialog.dismiss();
    }
}
