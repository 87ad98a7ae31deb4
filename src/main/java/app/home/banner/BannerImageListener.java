package app.home.banner;

import android.view.View;

import androidx.annotation.Nullable;

import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;

import e.e.a.p.a;
import e.e.a.p.u.r;
import e.e.a.t.e_2;
import e.e.a.t.j.i_2;

/**
 * Image load listener for a banner page that hides the image for items whose load has failed.
 */
public class BannerImageListener implements e_2 {

    public final HomeDisplayAdapter.DisplayViewHolder bannerHolder;
    public final HomeToonItem toonItem;

    public BannerImageListener(HomeDisplayAdapter.DisplayViewHolder bannerHolder, HomeToonItem toonItem) {
        this.bannerHolder = bannerHolder;
        this.toonItem = toonItem;
    }

    @Override
    public boolean a(Object resource, Object model, i_2 target, a dataSource, boolean isFirstResource) {
        // Posted to the view's thread, and it still hides the image if the item was marked failed
        // earlier.
        this.bannerHolder.binding.ivDisplay.post(() -> {
            if (!this.bannerHolder.adapter.failedItems.contains(toonItem)) {
                this.bannerHolder.binding.ivDisplay.setVisibility(View.VISIBLE);
            } else {
                this.bannerHolder.binding.ivDisplay.setVisibility(View.GONE);
            }
        });
        // Returning false lets the loader go on and set the resource on its target itself.
        return false;
    }

    @Override
    public boolean b(@Nullable r e, Object model, i_2 target, boolean isFirstResource) {
        // The exception is nullable, so this call can throw when no cause is given.
        e.printStackTrace();
        this.bannerHolder.binding.ivDisplay.post(() -> {
            // Recorded so that a later successful callback for the same item keeps it hidden.
            this.bannerHolder.adapter.failedItems.add(toonItem);
            this.bannerHolder.binding.ivDisplay.setVisibility(View.GONE);
        });
        return false;
    }
}
