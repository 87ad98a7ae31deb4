/*
 * Builds an ACTION_SEND intent from the fields it holds: text, mime type, content uri and chooser
 * title. setFile fills the uri and type from a path. share and shareWithPackage always set the
 * file first, then start either the system chooser or the one package's activity. A missing app is
 * reported with a toast, not an exception.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares text or a saved picture or video through the system share sheet, or straight to one app
 * when it is installed; the file goes out through the app's FileProvider.
 */
public class ShareHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public final Activity activity;
    public String shareText;
    /**
     * This is the type for text-only sharing; setFile replaces it with a picture or video type.
     */
    public String mimeType = "text/plain";
    public Uri shareUri;
    public String chooserTitle;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** The FileProvider uri of the file, and the mime type of a picture or a video. */
    public void setFile(String path, boolean isVideo) {
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of its paths, or getUriForFile throws IllegalArgumentException.
        shareUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        mimeType = isVideo ? "video/mp4" : "image/*";
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        if (shareUri != null) intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        if (shareText != null && !shareText.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Grants the receiving app read access to the content uri carried by this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Shares the file to the app of the package, then runs afterShare; when that app is not
     * installed, shows notInstalledMessage instead.
     */
    public void shareWithPackage(String path, boolean isVideo, String packageName, String notInstalledMessage, Runnable afterShare) {
        if (!FileUtils.isAppInstalled(activity, packageName)) {
            ToastUtils.showToast(notInstalledMessage);
            return;
        }
        setFile(path, isVideo);
        Intent intent = buildIntent();
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
            if (afterShare != null) afterShare.run();
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(notInstalledMessage);
        }
    }

    /** Shares the file to the app of the package, or through the share sheet for a null package. */
    public void share(String path, boolean isVideo, String packageName, String notInstalledMessage) {
        if (packageName != null) {
            shareWithPackage(path, isVideo, packageName, notInstalledMessage, null);
            return;
        }
        setFile(path, isVideo);
        // createChooser with a null chooserTitle leaves the title to the system.
        activity.startActivity(Intent.createChooser(buildIntent(), chooserTitle));
    }

    public void shareVideoToWeChat(String path) {
        shareWithPackage(path, true, WECHAT_PACKAGE, activity.getString(com.calvinia.face.app.cn.R.string.app_not_installed), null);
    }
}
