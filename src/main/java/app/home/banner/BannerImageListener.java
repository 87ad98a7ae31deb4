/*
 * Glide listener that shows or hides a banner row's image depending on whether the image for its
 * item loaded. A failed load adds the item to the adapter's failedItems collection, which is
 * shared by all rows, and hides the view. A later successful load for that same item still leaves
 * the view hidden. Both callbacks post their visibility change to the view and return false.
 */
package app.home.banner;

import android.view.View;

import androidx.annotation.Nullable;

import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BannerImageListener implements RequestListener<Drawable> {

    /**
     * The row whose image view is toggled; its adapter holds the failedItems collection.
     */
    public final HomeDisplayAdapter.DisplayViewHolder bannerHolder;
    public final HomeToonItem toonItem;

    public BannerImageListener(HomeDisplayAdapter.DisplayViewHolder bannerHolder, HomeToonItem toonItem) {
        this.bannerHolder = bannerHolder;
        this.toonItem = toonItem;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.bannerHolder.binding.myImageView2.post(() -> {
            // A recorded failure wins, so an item that failed once stays hidden even after a later
            // successful load.
            if (!this.bannerHolder.adapter.failedItems.contains(toonItem)) {
                this.bannerHolder.binding.myImageView2.setVisibility(View.VISIBLE);
            } else {
                this.bannerHolder.binding.myImageView2.setVisibility(View.GONE);
            }
        });
        // Returning false lets Glide still put the image into its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The exception is nullable, so it is only printed when a cause is given.
        if (e != null) {
            e.printStackTrace();
        }
        // Posting runs the change on the view's message queue after this callback returns.
        this.bannerHolder.binding.myImageView2.post(() -> {
            this.bannerHolder.adapter.failedItems.add(toonItem);
            this.bannerHolder.binding.myImageView2.setVisibility(View.GONE);
        });
        // Returning false leaves Glide's usual error handling for the target in place.
        return false;
    }
}
