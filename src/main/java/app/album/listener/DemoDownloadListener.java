/*
 * Progress listener for one demo picture download. Each update is posted to the main thread and
 * checked against the key the listener was built with, and updates for other keys are dropped. A
 * failure shows a network-error toast. A success closes the progress dialog, if it is still
 * showing, and opens the downloaded file in a black-background ImageDialog. Other states do
 * nothing.
 */
package app.album.listener;

import android.content.Context;
import android.graphics.Color;

import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;

import app.dialog.ImageDialog;
import app.dialog.ProgressDialog;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;

public class DemoDownloadListener implements DownloadHelper.ProgressListener {

    public final String key;
    public final ProgressDialog dialog;
    public final Context context;
    public final PictureDemoItem item;

    public DemoDownloadListener(AlbumPhotoAdapter.PhotoViewHolder photoViewHolder, String str, ProgressDialog progressDialog, Context context1, PictureDemoItem pictureDemoItem) {
        this.key = str;
        this.dialog = progressDialog;
        this.context = context1;
        this.item = pictureDemoItem;
    }

    public static void handleUpdate(String str, String str1, DownloadState downloadState, ProgressDialog progressDialog, Context context1, PictureDemoItem pictureDemoItem) {
        // str is the key reported by the download; str1 is this listener's own key.
        if (!str.equals(str1)) {
            return;
        }
        if (downloadState == DownloadState.FAIL) {
            // On failure only the toast appears; the progress dialog stays open.
            ToastUtils.showResToast(R.string.network_error_retry);
        } else if (downloadState == DownloadState.SUCCESS) {
            // If the dialog was already dismissed, a late success opens no image.
            if (!progressDialog.isShowing()) {
                return;
            }
            progressDialog.dismiss();
            ImageDialog imageDialog = new ImageDialog(context1);
            imageDialog.setImagePath(pictureDemoItem.getFilePath());
            imageDialog.backgroundColor = Color.BLACK;
            imageDialog.show();
        }
    }

    @Override
    public void update(String str, long j, long j2, DownloadState downloadState) {
        String str1 = this.key;
        ProgressDialog progressDialog = this.dialog;
        Context context1 = this.context;
        PictureDemoItem pictureDemoItem = this.item;
        // Posting with zero delay moves the toast and dialog work onto the main thread, whatever
        // thread reports progress.
        ThreadUtils.postOnMainThread(() -> handleUpdate(str, str1, downloadState, progressDialog, context1, pictureDemoItem), 0L);
    }
}
