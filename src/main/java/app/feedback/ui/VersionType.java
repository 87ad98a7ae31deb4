/*
 * The two values that FeedbackLauncher.versionType can hold.
 */
package app.feedback.ui;

public enum  VersionType {
    VERSION_GP,VERSION_CN
}
