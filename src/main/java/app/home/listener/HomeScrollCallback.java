/*
 * Download-queue callback held with a MainActivity whose progress and finish methods have empty
 * bodies, so queue reports passed to it change nothing.
 */
package app.home.listener;

import com.calvinia.face.app.feature.home.MainActivity;

import app.download.DownloadQueue;

public class HomeScrollCallback implements DownloadQueue.QueueCallback {

    public final MainActivity activity;

    public HomeScrollCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int current, int total, float progress) {
    }

    @Override
    public void onFinished(int successCount, int failCount) {
    }
}
