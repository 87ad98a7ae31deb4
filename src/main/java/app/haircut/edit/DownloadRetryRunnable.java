/*
 * Carries a failed hair selection so it can be repeated: HairSelectionHandler builds one when a
 * download reports FAIL and hands it to the failure dialog, and run() calls selectHair again with
 * the same item and list position.
 */
package app.haircut.edit;

import com.calvinia.face.app.feature.haircut.HairItem;

public final class DownloadRetryRunnable implements Runnable {
    public final HairSelectionHandler owner;
    public final HairItem item;
    public final int position;

    public DownloadRetryRunnable(HairSelectionHandler ownerActivity, HairItem hairItem, int idx) {
        this.owner = ownerActivity;
        this.item = hairItem;
        this.position = idx;
    }

	@Override
    public final void run() {
        owner.selectHair(item, position);
    }
}
