/*
 * Singleton, created through a nested holder class when first used, that starts the feedback chat
 * screen. It also keeps two static settings, the version type and the chat language.
 */
package app.feedback.ui;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;

public class FeedbackLauncher {


    public static class LauncherHolder {
        public static final FeedbackLauncher instance = new FeedbackLauncher();
    }

    public static FeedbackLauncher getInstance() {
        return LauncherHolder.instance;
    }

    private FeedbackLauncher() {

    }
    /**
     * Defaults to VERSION_GP. It is static and mutable, so a single assignment changes it for the
     * whole process.
     */
    public  static VersionType versionType= VersionType.VERSION_GP;
    /** The chat's language: "zh" shows the Chinese replies. */
    public static String language = java.util.Locale.getDefault().getLanguage();
    /**
     * Starts the chat activity from the given activity with a plain intent and no extras.
     */
    public void openFeedback(Activity context) {
        Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
        context.startActivity(feedbackIntent);
    }
}
