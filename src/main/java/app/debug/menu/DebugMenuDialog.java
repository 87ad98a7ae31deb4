/*
 * Debug menu dialog shown with the dialog theme. On creation it inflates its layout and attaches
 * the event, crash and close listeners, each holding a reference back to this dialog so it can
 * dismiss it.
 */
package app.debug.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.res.DialogThemeRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class DebugMenuDialog extends Dialog {

    public DebugMenuDialog(@NonNull Context context) {
        super(context, DialogThemeRes.Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_debug_menu);

        // Listeners are attached only after setContentView, because findViewById needs the
        // inflated layout.
        findViewById(IdRes.tv_event_debug).setOnClickListener(new EventDebugClickListener(this));
        findViewById(IdRes.tv_crash_debug).setOnClickListener(new CrashDebugClickListener(this));
        findViewById(IdRes.tv_close).setOnClickListener(new CloseMenuClickListener(this));
    }
}
