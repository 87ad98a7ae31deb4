/*
 * Bridges the infer-commit callback to ArtBreederController. Success sets committed, signals stage
 * 0 and reports 500 in the 66..790 range. It then forwards the result with state 1, which moves
 * the task to its download step. Failure reports code 5.
 */
package app.editserver.cartoon;

import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;

import prilaren.com.pack.bean.CartoonCallback;

public class InferCommitListener implements ABServerManager.CommitTaskCallback {

    public final ArtBreederController owner;
    public final CartoonCallback callback;

    public InferCommitListener(ArtBreederController owner, CartoonCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void commitSuccess(String result) {
        owner.committed = true;
        if (owner.viewListener != null) {
            owner.viewListener.onStageBegin(0);
        }
        ArtBreederController.updateProgress(owner, 500, 66, 790);
        callback.onCallback(result, 1);
    }

    @Override
    public void onError() {
        owner.handleError(5);
    }
}
