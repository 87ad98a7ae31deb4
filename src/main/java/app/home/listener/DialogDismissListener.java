/*
 * Button handler for AlertDialogBuilder that closes the dialog whichever button index was pressed;
 * PermissionResultHandler uses it for the cancel button.
 */
package app.home.listener;

import com.calvinia.face.app.feature.home.MainActivity;

import app.dialog.AlertDialogBuilder;

public class DialogDismissListener implements AlertDialogBuilder.OnButtonClickListener {

    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AlertDialogBuilder dialog, int index) {
        dialog.dismiss();
    }
}
