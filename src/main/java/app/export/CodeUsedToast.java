/*
 * Runnable that shows the "code already redeemed" error inside the redeem input dialog;
 * CovertResultCallback posts it to the main thread.
 */
package app.export;

import app.ui.dialog.CovertInputDialog;

public final class CodeUsedToast implements Runnable {
    public final CovertInputDialog dialog;

    public CodeUsedToast(CovertInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.showError("兑换码已被兑换，请重新输入");
    }
}
