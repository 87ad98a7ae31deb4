/*
 * Stateless singleton button listener that only dismisses its AlertDialogView; showErrorDialog
 * uses it for exit after server failure codes 5 and 6.
 */
package app.editserver.cartoon;

import app.view.AlertDialogView;

public final class ServerFailDismissListener implements AlertDialogView.ButtonListener {
    public static final ServerFailDismissListener INSTANCE = new ServerFailDismissListener();

    private ServerFailDismissListener() {
    }

    @Override
    public final void onClick(AlertDialogView dialog, int viewId) {
        dialog.dismiss();
    }
}
