/*
 * Reacts to a cartoon task's server commit: success marks the task processed, moves its progress
 * and passes the returned path to the callback, and an error reports code 5.
 */
package app.cartoon.task;

import app.server.CartoonServerApi;

import prilaren.com.pack.bean.CartoonCallback;

public class ServerCommitListener implements CartoonServerApi.CommitListener {

    public final CartoonTask task;
    public final CartoonCallback callback;

    public ServerCommitListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void commitSuccess(String path) {
        task.isTaskProcessed = true;
        task.changeProgress(600, 100, 790);
        callback.onCallback(path, 1);
    }

    @Override
    public void onError() {
        task.reportFailure(5);
    }
}
