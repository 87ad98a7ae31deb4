/*
 * Builds a confirm dialog on BaseDialog's binding. Its positive and negative setters wrap a
 * DialogClickListener so it gets this dialog and the DialogInterface button code, and a null
 * listener reaches setButton as a null callback instead of a wrapper.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.face.common.core.dialog.BaseDialog;

/**
 * A confirm dialog: message, a positive and an optional negative button with click listeners.
 * A button with a null listener just dismisses.
 */
public class ConfirmDialog2 extends BaseDialog {

    public ConfirmDialog2(Context context) {
        super(context);
    }

    public void setPositiveButton(String text, DialogClickListener listener) {
        setButton(binding.positiveButton, text, DialogInterface.BUTTON_POSITIVE,
                listener == null ? null : which -> listener.onClick(this, which));
    }

    public void setNegativeButton(String text, DialogClickListener listener) {
        setButton(binding.negativeButton, text, DialogInterface.BUTTON_NEGATIVE,
                listener == null ? null : which -> listener.onClick(this, which));
    }
}
