/*
 * Adapts the commit listener to a CartoonCallback: on success it marks the owner processed,
 * reports progress (600, 100, 790) and forwards the remote path with result 1; on error it calls
 * reportFailure(5) without reaching the callback.
 */
package app.cartoon.task;

import app.server.CartoonServerApi;

import prilaren.com.pack.bean.CartoonCallback;

public class CommitCallbackAdapter implements CartoonServerApi.CommitListener {
    public final CartoonTask owner;
    public final CartoonCallback callback;

    public CommitCallbackAdapter(CartoonTask owner, CartoonCallback listener) {
        this.owner = owner;
        this.callback = listener;
    }

    @Override
    public void commitSuccess(String remotePath) {
        owner.isTaskProcessed = true;
        owner.changeProgress(600, 100, 790);
        callback.onCallback(remotePath, 1);
    }

    @Override
    public void onError() {
        owner.reportFailure(5);
    }
}
