/*
 * Confirm-button handler for the privacy dialog: it closes the dialog, stores the agreement in the
 * default shared preferences, then runs the follow-up action.
 */
package app.splash;

import app.dialog.CommonDialog;
import app.config.SpManager;

import com.calvinia.face.app.feature.splash.SplashActivity;

public class PrivacyAgreeListener implements CommonDialog.DialogButtonListener
{
    public final SplashActivity activity;
    public final Runnable onAgreeAction;

    public PrivacyAgreeListener(SplashActivity activity, Runnable action)
    {
        this.activity = activity;
        this.onAgreeAction = action;
    }

    @Override
    public void onConfirm(CommonDialog dialog)
    {
        dialog.dismiss();
        // Agreement clears the flag, so the splash does not ask again.
        SpManager.getInstance().getDefault().prefs.edit().putBoolean("isPrivacyPolicy", false).apply();
        // A null action is allowed, and the dialog still closes and the flag is still stored.
        if(onAgreeAction != null)
        {
            onAgreeAction.run();
        }
    }
}
