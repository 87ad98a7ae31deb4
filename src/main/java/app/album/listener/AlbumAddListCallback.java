/*
 * Receives the loaded photo list and shows the empty-state view rlNoRecent on the main thread only
 * when the list has no entries. It then passes the list to AlbumAddActivity.postUpdateAdapter with
 * false.
 */
package app.album.listener;

import android.view.View;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

import ads.display.Callback;
import app.util.ThreadUtils;

import java.util.List;

public class AlbumAddListCallback implements Callback {

    public final AlbumAddActivity activity;

    public AlbumAddListCallback(AlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object object) {
        // The callback object must be a List; any other type throws ClassCastException here.
        List photos1 = (List) object;

        ThreadUtils.postOnMainThread(() -> {
            if (photos1.size() == 0) {
                activity.binding.rlNoRecent.setVisibility(View.VISIBLE);
            } else {
                activity.binding.rlNoRecent.setVisibility(View.INVISIBLE);
            }
        }, 0L);

        // This call runs on the callback's own thread, not inside the posted runnable.
        AlbumAddActivity.postUpdateAdapter(activity, photos1, false);
    }
}
