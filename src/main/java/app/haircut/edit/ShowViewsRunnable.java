/*
 * Animates the activity's primary and secondary action views with true and 1.0, the pairing used
 * to bring them back after loading; finishHairLoad posts it to the UI thread once a hair has been
 * applied.
 */
package app.haircut.edit;

import android.view.View;

import app.data.BitmapUtils;

public class ShowViewsRunnable implements Runnable {
    public final HairSelectionHandler owner;

    public ShowViewsRunnable(HairSelectionHandler ownerActivity) {
        this.owner = ownerActivity;
    }

	@Override
    public void run() {
        View[] viewsToShow = {owner.activity.binding.primaryActionView, owner.activity.binding.secondaryActionView};
        BitmapUtils.animateViews(true, 1.0f, viewsToShow);
    }
}
