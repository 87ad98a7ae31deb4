/*
 * Completes the cartoon task when its result file arrives: success marks it finished, reports
 * state -1, advances progress and passes the local file path to the callback with code 1, while a
 * failure shows error dialog 9. Download percentages are ignored.
 */
package app.editserver.cartoon;

import app.util.DownloadManager;

import prilaren.com.pack.bean.CartoonCallback;

public class DownloadCallback implements DownloadManager.DownloadListener {

    public final CartoonTask task;
    public final CartoonCallback callback;

    public DownloadCallback(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onDownloading(int progress) {
        // download progress
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        task.isTaskFinished = true;
        task.notifyStateChanged(-1);
        task.changeProgress(800, 20, 990);

        callback.onCallback(filePath, 1);
    }

    @Override
    public void onDownloadFailed(int error) {
        task.showErrorDialog(9);
    }
}
