/*
 * Runnable that opens the screen for a chosen home item. If the activity is still alive, it puts
 * the item into the shared HomeCartoonHolder and clears any cartoon group. It then starts
 * AlbumAddActivity for the type -1 placeholder item, or AlbumActivity for any other item. Finally
 * it marks the activity as not in the foreground and logs an analytics event by item type.
 */
package app.home.listener;

import android.content.Intent;

import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.data.EventLogger;
import app.data.HomeCartoonHolder;

public class HomeToonOpenTask implements Runnable {

    public final HomeViewCallback homeView;
    public final HomeToonItem toonItem;

    public HomeToonOpenTask(HomeViewCallback homeView, HomeToonItem toonItem) {
        this.homeView = homeView;
        this.toonItem = toonItem;
    }

    @Override
    public void run() {
        // The task may run after the activity is gone, and then it starts nothing.
        if (!this.homeView.activity.isAlive()) {
            return;
        }
        HomeCartoonHolder holder = HomeCartoonHolder.INSTANCE;
        holder.homeItem = this.toonItem;
        // Clearing the group keeps the next screen from seeing one left over from an earlier
        // choice.
        holder.cartoonGroup = null;
        Intent intent = new Intent();
        // Type -1 is the value HomeToonRepository gives its default placeholder item.
        if (this.toonItem.type == -1) {
            intent.setClass(this.homeView.activity, AlbumAddActivity.class);
            EventLogger.logEvent("主页_加号按钮_点击", "1.2");
        } else {
            intent.setClass(this.homeView.activity, AlbumActivity.class);
        }
        this.homeView.activity.startActivity(intent);
        this.homeView.activity.inForeground = false;

        // Only types 0 to 5 log an event here; any other type logs nothing at this point.
        HomeToonItem toonItem = this.toonItem;
        if (toonItem != null) {
            if (toonItem.type == 0) {
                EventLogger.logEvent("主页_性转", "1.0");
            } else if (toonItem.type == 1) {
                EventLogger.logEvent("主页_变老", "1.0");
            } else if (toonItem.type == 2) {
                EventLogger.logEvent("主页_变年轻", "1.0");
            } else if (toonItem.type == 3) {
                EventLogger.logEvent("主页_美颜", "1.0");
            } else if (toonItem.type == 4) {
                EventLogger.logEvent("主页_艺术滤镜", "1.1");
            } else if (toonItem.type == 5) {
                EventLogger.logEvent("主页_换发型", "1.2");
            }
        }
    }
}
