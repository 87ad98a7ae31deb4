/*
 * Routes download outcomes for a cartoon task: a failure reports code 9 on the task, while success
 * marks the task finished, moves its progress and hands the downloaded path to the callback with
 * code 1.
 */
package app.cartoon.task;

import app.util.DownloadManager;

import prilaren.com.pack.bean.CartoonCallback;

public class DownloadListener implements DownloadManager.DownloadListener {

    public final CartoonTask task;
    public final CartoonCallback callback;

    public DownloadListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onDownloadFailed(int type) {
        task.reportFailure(9);
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadSuccess(String path) {
        task.isTaskFinished = true;
        task.changeProgress(800, 20, 990);
        callback.onCallback(path, 1);
    }
}
