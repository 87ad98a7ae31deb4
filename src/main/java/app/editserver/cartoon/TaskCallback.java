/*
 * Events a cartoon task reports to its listener: progress, stage boundaries, cancellation and the
 * final result paths, plus a query whether the screen is gone.
 */
package app.editserver.cartoon;

import app.editserver.result.EditPathParam;

public interface TaskCallback {

    boolean isActivityGone();
    void onProgress(int startProgress, int indexAndStepProgress, int endProgress);

    void onStageBegin(int state);

    void onStageEnd(int state);

    boolean canCancel();
    void onCancel();

    void onResult(EditPathParam paramPath);
}
