/*
 * Listener handed to the success dialog; it holds the SuccessRunnable that created it.
 */
package com.prilaren.feedback;

import app.refund.view.SingleAskDialog;

public class SuccessDialogListener implements SingleAskDialog.SingleAskListener {

    public final SuccessRunnable successRunnable;

    public SuccessDialogListener(SuccessRunnable runnable) {
        this.successRunnable = runnable;
    }

}
