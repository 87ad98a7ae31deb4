/*
 * Receives the loaded photo list and shows the empty-state view rlNoRecent on the main thread only
 * when the list has no entries. It then passes the list to activity.showItems.
 */
package app.album.listener;

import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;

import ads.display.Callback;
import app.util.ThreadUtils;

import java.util.List;

public class AlbumListLoadCallback implements Callback {

    public final AlbumActivity activity;

    public AlbumListLoadCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object object) {
        // The callback object must be a List; any other type throws ClassCastException.
        List photos1 = (List) object;

        ThreadUtils.postOnMainThread(() -> {
            if (photos1.size() == 0) {
                activity.binding.rlNoRecent.setVisibility(View.VISIBLE);
            } else {
                activity.binding.rlNoRecent.setVisibility(View.INVISIBLE);
            }
        }, 0L);

        // showItems is called on the callback's own thread, not inside the posted runnable.
        activity.showItems(photos1);
    }
}
