/*
 * Runnable that starts rendering on the activity, so the start can be posted or delayed as a task.
 */
package app.editserver.result;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

public final class ResultRefreshRunnable implements Runnable {

    public final EditServerResultActivity activity;

    public ResultRefreshRunnable(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startRendering();
    }
}
