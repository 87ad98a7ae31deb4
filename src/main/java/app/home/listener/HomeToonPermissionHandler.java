/*
 * Permission callback that, whatever the grant result, asks ModelApplication.ensureModel for the
 * model. It then opens the stored item through MainActivity.launchToonItem, whatever the download
 * result.
 */
package app.home.listener;

import app.download.ResultCallback;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;

import app.download.ResultCallback;
import app.model.ModelApplication;

public class HomeToonPermissionHandler implements ResultCallback {

    public final HomeViewCallback homeView;
    public final HomeToonItem toonItem;

    public HomeToonPermissionHandler(HomeViewCallback homeView, HomeToonItem toonItem) {
        this.homeView = homeView;
        this.toonItem = toonItem;
    }

    @Override
    public void onResult(boolean isGranted) {
        // The launch waits inside ensureModel's callback, so it happens only after the model step
        // reports back.
        ModelApplication.ensureModel(new ResultCallback() {
            @Override
            public void onResult(boolean isDownloaded) {
                MainActivity.launchToonItem(HomeToonPermissionHandler.this.homeView.activity,
                        HomeToonPermissionHandler.this.toonItem);
            }
        });
    }
}
