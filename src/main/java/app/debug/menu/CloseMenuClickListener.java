/*
 * Dismisses the given debug menu dialog when the view it is attached to is clicked.
 */
package app.debug.menu;

import android.view.View;

public class CloseMenuClickListener implements View.OnClickListener {

    public final DebugMenuDialog dialog;

    public CloseMenuClickListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
