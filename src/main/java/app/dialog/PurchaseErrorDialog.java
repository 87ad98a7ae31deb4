/*
 * Fills BaseDialog's title and message with the no-purchase and retry-network strings, then adds a
 * single ok button.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.calvinia.face.app.cn.R;

import app.face.common.core.dialog.BaseDialog;

/**
 * Tells that the purchases could not be restored, with a button that closes it.
 */
public class PurchaseErrorDialog extends BaseDialog {

    public PurchaseErrorDialog(Context context) {
        super(context);
        title = context.getString(R.string.no_purchase_detected);
        message = context.getString(R.string.network_error_retry);
        // The null listener leaves what a click does to setButton.
        setButton(binding.positiveButton, context.getString(R.string.ok), DialogInterface.BUTTON_POSITIVE, null);
    }
}
