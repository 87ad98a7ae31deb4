/*
 * Builds a two-button alert on BaseDialog's shared binding. Each setter passes its button view,
 * label and DialogInterface code to setButton, and wraps the listener so it receives this dialog
 * together with the code the click reports.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.face.common.core.dialog.BaseDialog;

/**
 * An alert with a message and two buttons whose listeners get this dialog and the button code.
 */
public class AlertDialogBuilder extends BaseDialog {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * A null listener reaches setButton as a null callback rather than being wrapped, so that
     * button gets no handler from this class.
     */
    public void setPositiveButton(String text, OnButtonClickListener listener) {
        setButton(binding.positiveButton, text, DialogInterface.BUTTON_POSITIVE,
                listener == null ? null : which -> listener.onItemClick(this, which));
    }

    public void setNegativeButton(String text, OnButtonClickListener listener) {
        setButton(binding.negativeButton, text, DialogInterface.BUTTON_NEGATIVE,
                listener == null ? null : which -> listener.onItemClick(this, which));
    }

    public interface OnButtonClickListener {
        void onItemClick(AlertDialogBuilder dialog, int index);
    }
}
