/*
 * Saves the recorder's list through CrashRecorder.saveRecords and logs whether the save succeeded.
 */
package app.crash;

import android.util.Log;

public class FlushTask implements Runnable {

    public final CrashRecorder recorder;

    public FlushTask(CrashRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        boolean saved = CrashRecorder.saveRecords(recorder);
        Log.i("CrashRecorder", "run: flush --> " + saved);
    }

}
