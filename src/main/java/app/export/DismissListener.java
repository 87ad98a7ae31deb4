/*
 * Button listener for the redeem-success dialog that only dismisses it; the callback passed to the
 * constructor is not stored.
 */
package app.export;

import app.ui.dialog.MessageDialog;

// 兑换成功弹窗点击"好的"
public class DismissListener implements MessageDialog.DialogButtonListener {

    public DismissListener(CovertCodeHandler.CovertResultCallback callback) {
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
    }
}
