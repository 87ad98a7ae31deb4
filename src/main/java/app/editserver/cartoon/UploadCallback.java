/*
 * Reacts to uploading the source image: success marks the task uploaded, reports state -2,
 * advances progress and passes the request id to the callback with code 1, while an error shows
 * dialog 4.
 */
package app.editserver.cartoon;

import app.server.CartoonServerApi;

import prilaren.com.pack.bean.CartoonCallback;

public class UploadCallback implements CartoonServerApi.UploadListener {

    public final CartoonTask task;
    public final CartoonCallback callback;

    public UploadCallback(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onError() {
        task.showErrorDialog(4);
    }

    @Override
    public void uploadSuccess(String requestId) {
        task.isTaskUploaded = true;
        task.notifyStateChanged(-2);
        task.changeProgress(330, 100, 600);
        callback.onCallback(requestId, 1);
    }
}
