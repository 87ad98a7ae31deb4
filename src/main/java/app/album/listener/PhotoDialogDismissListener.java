/*
 * Dismiss callback that only dismisses the progress dialog it receives; the view holder passed to
 * the constructor is not kept.
 */
package app.album.listener;

import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;

import app.dialog.ProgressDialog;

public class PhotoDialogDismissListener implements ProgressDialog.DismissCallback {

    public PhotoDialogDismissListener(AlbumPhotoAdapter.PhotoViewHolder photoViewHolder) {}

    @Override
    public void onDismiss(ProgressDialog progressDialog) {
        progressDialog.dismiss();
    }
}
