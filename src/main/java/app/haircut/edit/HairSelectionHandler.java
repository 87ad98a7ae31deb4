/*
 * Reacts to a hair picked in the bottom panel: it records the choice on the activity, sends pro
 * styles to the purchase screen, and either applies a hair that is already available on the
 * background executor or downloads it first. Showing and hiding the loading indicator and the
 * action-view animations are paired around each path, and a failed download offers a retry through
 * DownloadRetryRunnable. State is shared with the activity through hairItem, currentIndex,
 * layerCache and the binding views.
 */
package app.haircut.edit;

import android.view.View;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.data.VipManager;
import app.data.BitmapUtils;
import app.util.AssetHelper;
import app.util.ThreadUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;

import java.io.File;

public class HairSelectionHandler implements HairEditBottomPanel.SelectedListener {
    public final HairEditActivity activity;

    public HairSelectionHandler(HairEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the executor: applyHairItem does its work off the UI thread, and only after it
     * returns are the loading indicator hidden and the action views shown, through two UI-thread
     * posts in that order.
     */
    public void finishHairLoad(HairItem item) {
        HairEditActivity.applyHairItem(this.activity, item);
        HairEditActivity activity = this.activity;
        activity.runOnUiThread(() -> activity.hideLoading());

        this.activity.runOnUiThread(new ShowViewsRunnable(this));
    }

    /**
     * hairItem and currentIndex are set before any check, so a pro item stays selected even when
     * the purchase screen opens.
     */
    public void selectHair(HairItem item, int position) {
        this.activity.binding.proMask.setVisibility(View.INVISIBLE);

        this.activity.hairItem = item;
        this.activity.currentIndex = position;

        // check pro
        boolean canApply;
        // An item is usable when pro is 0 or the user is VIP or on trial. Otherwise the purchase
        // screen is launched with 2, and the pro mask is shown 500 ms later on the main thread.
        if (item.pro == 0 || VipManager.isVipOrTrial()) {
            canApply = true;
        } else {
            canApply = false;
        }

        if (!canApply) {
            PurchaseActivity.launch(this.activity, 2, null);

            ThreadUtils.postOnMainThread(() -> {
                this.activity.binding.proMask.setVisibility(View.VISIBLE);
            }, 500);
        } else {
            this.activity.binding.proMask.setVisibility(View.GONE);
        }

        // Local means bundled as an asset at the relative path or already present at the local
        // download path.
        boolean isLocal = AssetHelper.assetExists(App.appContext, item.getRelPath()) || new File(item.getLocalPath()).exists();
        if (isLocal) {
            // check cache
            if (this.activity.layerCache.get(item.id) == null) {
                HairEditActivity activity = this.activity;
                activity.runOnUiThread(() -> activity.showLoading());
            }

            Runnable task = () -> {
                // setup hair
                finishHairLoad(item);
            };
            ThreadUtils.executor.execute(task);
        } else {
            // Non-local items are downloaded. Loading is shown and the action views are hidden
            // only for usable items, yet both success and failure animate the views back.
            item.downloadState = DownloadState.ING;

            // show loading
            if (canApply) {
                HairEditActivity activity = this.activity;
                activity.runOnUiThread(() -> activity.showLoading());

                View[] viewsToHide = {this.activity.binding.primaryActionView, this.activity.binding.secondaryActionView};
                BitmapUtils.animateViews(false, 0.2f, viewsToHide);
            }

            DownloadHelper downloadHelper = DownloadHelper.getInstance();
            downloadHelper.download(item.getName(), item.getResourceUrl(), item.getLocalPath(),
                    new DownloadHelper.ProgressListener() {
                        
						// The hair is applied only if the downloaded item is still the activity's
						// current hair, so a slow download does not override a later pick; loading
						// and the views are restored in either case.
						public void onDownloaded(HairItem downloadedItem) {
							if (activity.hairItem == downloadedItem) {
								HairEditActivity.applyHairItem(activity, downloadedItem);
							}

							ThreadUtils.postOnMainThread(() -> {
								HairEditActivity.hideLoadingOnUiThread(activity);
								View[] viewsToShow = {activity.binding.primaryActionView, activity.binding.secondaryActionView};
								BitmapUtils.animateViews(true, 1.0f, viewsToShow);
							}, 0);
						}

						@Override
						public void update(String itemName, long downloadedSize, long totalSize, DownloadState state) {
							// On SUCCESS the hair is applied on the executor rather than on the
							// thread delivering updates. On FAIL, rlLoading is hidden, the views
							// are restored and the failure dialog is shown with a retry for the
							// same item and position. Other states change nothing.
							if (state == DownloadState.SUCCESS) {
								item.downloadState = DownloadState.SUCCESS;
								Runnable task = () -> {
									onDownloaded(item);
								};
							
								ThreadUtils.executor.execute(task);
							} else if (state == DownloadState.FAIL) {
								item.downloadState = DownloadState.FAIL;
								ThreadUtils.postOnMainThread(() -> {
									activity.binding.rlLoading.setVisibility(View.GONE);
									View[] viewsToShow = {activity.binding.primaryActionView, activity.binding.secondaryActionView};
									BitmapUtils.animateViews(true, 1.0f, viewsToShow);

									DownloadRetryRunnable retryRunnable = new DownloadRetryRunnable(HairSelectionHandler.this,
											item, position);
									HairEditActivity.showDownloadFailed(activity, retryRunnable);
								}, 0);
							}
						}
						
                    });
        }
    }
}
