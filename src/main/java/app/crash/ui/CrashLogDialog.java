/*
 * Dialog that shows one log's stack trace and closes from its back control. Callers set crashLog
 * and then call show. onCreate builds the views once; onStart runs on every show, so a reused
 * dialog shows whichever log was set last.
 */
package app.crash.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.DialogThemeRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.prilaren.crash.bean.CrashLog;

public class CrashLogDialog extends Dialog {

    public TextView logView;
    public CrashLog crashLog;

    public CrashLogDialog(@NonNull Context context) {
        super(context, DialogThemeRes.Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dialog_crash_log);

        logView = (TextView) findViewById(IdRes.tv_crash_log);
        // A selectable view lets the user select and copy the trace.
        logView.setTextIsSelectable(true);
        findViewById(IdRes.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no log set, the view keeps whatever text it had before.
        if (crashLog != null) {
            logView.setText(crashLog.getStackTraceContent());
        }
    }

}
