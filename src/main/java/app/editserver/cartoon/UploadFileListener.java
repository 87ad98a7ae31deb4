/*
 * Upload callback for ArtBreederController. Success signals stage 0, reports 330 in the 100..490
 * range and forwards the uploaded file's URL with state 1. Failure reports code 4 through
 * handleError.
 */
package app.editserver.cartoon;

import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;

public class UploadFileListener implements ABServerManager.UploadFileCallback {

    public final ArtBreederController owner;
    public final ArtBreederController.TaskResultCallback resultCallback;

    public UploadFileListener(ArtBreederController owner, ArtBreederController.TaskResultCallback resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError() {
        owner.handleError(4);
    }

    @Override
    public void uploadSuccess(String result) {
        ArtBreederController.clearProgress(owner);
        ArtBreederController.updateProgress(owner, 330, 100, 490);
        resultCallback.onCallback(result, 1);
    }
}
