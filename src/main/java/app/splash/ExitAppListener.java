/*
 * Confirm-button handler that closes the dialog and then finishes the splash activity.
 */
package app.splash;

import app.dialog.CommonDialog;

import com.calvinia.face.app.feature.splash.SplashActivity;

public class ExitAppListener implements CommonDialog.DialogButtonListener
{
    public final SplashActivity activity;

    public ExitAppListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm(CommonDialog dialog)
    {
        dialog.dismiss();
        activity.finish();
    }
}
