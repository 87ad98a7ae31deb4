/*
 * Adds nothing to ProgressDialog; with message and cancelText left null, show hides both texts.
 */
package app.dialog;

import android.content.Context;

/**
 * A waiting dialog without text or cancel button.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
