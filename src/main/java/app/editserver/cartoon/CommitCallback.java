/*
 * Turns the outcome of committing a cartoon job into task updates: success flags the task
 * processed, advances its progress and hands the request id to the callback with code 1, while an
 * error shows dialog 5.
 */
package app.editserver.cartoon;

import app.server.CartoonServerApi;

import prilaren.com.pack.bean.CartoonCallback;

public class CommitCallback implements CartoonServerApi.CommitListener {

    public final CartoonTask task;
    public final CartoonCallback callback;

    public CommitCallback(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void commitSuccess(String requestId) {
        task.isTaskProcessed = true;
        task.changeProgress(600, 100, 790);
        callback.onCallback(requestId, 1);
    }

    @Override
    public void onError() {
        task.showErrorDialog(5);
    }
}
