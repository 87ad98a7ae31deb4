/*
 * Adapts the upload listener to a CartoonCallback: on success it marks the owner uploaded, reports
 * progress (330, 100, 600) and forwards the remote path with result 1; on error it calls
 * reportFailure(4) without reaching the callback.
 */
package app.cartoon.task;

import app.server.CartoonServerApi;

import prilaren.com.pack.bean.CartoonCallback;

public class UploadCallbackAdapter implements CartoonServerApi.UploadListener {
    public final CartoonTask owner;
    public final CartoonCallback callback;

    public UploadCallbackAdapter(CartoonTask owner, CartoonCallback listener) {
        this.owner = owner;
        this.callback = listener;
    }

    @Override
    public void uploadSuccess(String remotePath) {
        owner.isTaskUploaded = true;
        owner.changeProgress(330, 100, 600);
        callback.onCallback(remotePath, 1);
    }

    @Override
    public void onError() {
        owner.reportFailure(4);
    }
}
