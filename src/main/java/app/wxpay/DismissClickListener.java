/*
 * Dialog button listener that only dismisses the clicked dialog; the manager passed to its
 * constructor is not stored.
 */
package app.wxpay;

import app.ui.dialog.MessageDialog;

public class DismissClickListener implements MessageDialog.DialogButtonListener {
    public DismissClickListener(WxBillingManager manager) {
    }


    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
    }
}
