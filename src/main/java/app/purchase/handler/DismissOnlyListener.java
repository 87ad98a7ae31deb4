/*
 * Purchase-screen dialog button listener that dismisses its dialog and does nothing else.
 */
package app.purchase.handler;

import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.ui.dialog.MessageDialog;

// 仅关闭弹窗，不执行其他操作
public class DismissOnlyListener implements MessageDialog.DialogButtonListener {

    public final PurchaseActivity activity;

    public DismissOnlyListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
    }
}
