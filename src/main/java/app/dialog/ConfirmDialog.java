/*
 * Shows a message with a single positive button labelled with the ok string; that button is
 * registered with a null listener, so what a click does is left to BaseDialog's setButton.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.calvinia.face.app.cn.R;

import app.face.common.core.dialog.BaseDialog;

/**
 * A notice: its message and one OK button that closes it.
 */
public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context) {
        super(context);
        setButton(binding.positiveButton, context.getString(R.string.ok), DialogInterface.BUTTON_POSITIVE, null);
    }
}
