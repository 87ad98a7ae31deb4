/*
 * Runnable that shows the "network error, try later" message in the redeem input dialog;
 * CovertResultCallback posts it to the main thread.
 */
package app.export;

import app.ui.dialog.CovertInputDialog;

public final class NetworkErrorToast implements Runnable {
    public final CovertInputDialog dialog;

    public NetworkErrorToast(CovertInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.showError("网络出错，请稍后再试");
    }
}
