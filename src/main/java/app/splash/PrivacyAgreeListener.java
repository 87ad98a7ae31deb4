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
        // The flag is set to false on agreement, so the stored value reads as still needing to
        // ask.
        SpManager.getInstance().getDefault().prefs.edit().putBoolean("isPrivacyPolicy", false).apply();
        // The action is optional; a null action just closes the dialog.
        if(onAgreeAction != null)
        {
            onAgreeAction.run();
        }
    }
}
