/*
 * Runnable that shows the "invalid redeem code" error in the redeem input dialog;
 * CovertResultCallback posts it to the main thread.
 */
package app.export;

import app.ui.dialog.CovertInputDialog;

public final class InvalidCodeToast implements Runnable {
    public final CovertInputDialog dialog;

    public InvalidCodeToast(CovertInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.showError("无效兑换码，请重新输入");
    }
}
