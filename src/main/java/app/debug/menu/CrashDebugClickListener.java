/*
 * Click handler for the debug menu that dismisses the dialog and then opens the crash browsing
 * screen, using the dialog's context.
 */
package app.debug.menu;

import android.content.Intent;
import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class CrashDebugClickListener implements View.OnClickListener {

    public final DebugMenuDialog dialog;

    public CrashDebugClickListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, and its context is still used afterwards to build and
        // start the intent.
        dialog.dismiss();
        Intent intent = new Intent(dialog.getContext(), CrashBrowseActivity.class);
        dialog.getContext().startActivity(intent);
    }
}
