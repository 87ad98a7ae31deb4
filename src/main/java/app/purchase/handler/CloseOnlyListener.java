/*
 * Purchase-screen dialog button listener that dismisses its dialog and does nothing else.
 */
package app.purchase.handler;

import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.ui.dialog.MessageDialog;

// 正常关闭弹窗，不做其他操作
public class CloseOnlyListener implements MessageDialog.DialogButtonListener {

    public final PurchaseActivity activity;

    public CloseOnlyListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
    }
}
