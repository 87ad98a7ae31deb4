/*
 * Tracks the download of the finished result file and ignores per-chunk progress. Success sets
 * downloaded, signals stage 0 and reports 790 in the 20..890 range, then forwards the file path
 * with state 1. Failure reports code 9.
 */
package app.editserver.cartoon;

import app.util.DownloadManager;

import prilaren.com.pack.bean.CartoonCallback;

public class ModelDownloadListener implements DownloadManager.DownloadListener {

    public final ArtBreederController owner;
    public final CartoonCallback callback;

    public ModelDownloadListener(ArtBreederController owner, CartoonCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadSuccess(String result) {
        owner.downloaded = true;
        ArtBreederController.clearProgress(owner);
        ArtBreederController.updateProgress(owner, 790, 20, 890);
        callback.onCallback(result, 1);
    }

    @Override
    public void onDownloadFailed(int result) {
        owner.handleError(9);
    }
}
