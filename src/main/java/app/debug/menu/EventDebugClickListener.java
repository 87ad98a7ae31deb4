/*
 * Debug menu handler that, when the dialog has a context, dismisses the dialog and starts the
 * event selection screen with that context.
 */
package app.debug.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public class EventDebugClickListener implements View.OnClickListener {

    public final DebugMenuDialog dialog;

    public EventDebugClickListener(DebugMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getContext();
        // When there is no context, the dialog stays open and nothing is started.
        if (context == null) return;
        dialog.dismiss();
        Intent intent = new Intent(dialog.getContext(), EventSelectActivity.class);
        dialog.getContext().startActivity(intent);
    }
}
