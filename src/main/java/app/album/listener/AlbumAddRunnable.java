/*
 * Runnable whose only action is to dismiss the loading dialog of the AlbumAddActivity it was built
 * with.
 */
package app.album.listener;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

public class AlbumAddRunnable implements Runnable {

    public final AlbumAddActivity activity;

    public AlbumAddRunnable(AlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() { activity.dismissLoadingDialog(); }
}
