/*
 * Asks a yes-or-no question on BaseDialog's binding. Both setters route their button through
 * setButton with its DialogInterface code, but the wrapped listener receives only this dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.face.common.core.dialog.BaseDialog;

/**
 * A two-button question, such as the privacy agreement: each button hands the dialog to its
 * listener.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(String text, DialogButtonListener listener) {
        setButton(binding.positiveButton, text, DialogInterface.BUTTON_POSITIVE,
                listener == null ? null : which -> listener.onConfirm(this));
    }

    /**
     * This button also calls onConfirm, so callers tell the two buttons apart only by giving each
     * its own listener.
     */
    public void setNegativeButton(String text, DialogButtonListener listener) {
        setButton(binding.negativeButton, text, DialogInterface.BUTTON_NEGATIVE,
                listener == null ? null : which -> listener.onConfirm(this));
    }

    public interface DialogButtonListener {
        void onConfirm(CommonDialog dialog);
    }
}
