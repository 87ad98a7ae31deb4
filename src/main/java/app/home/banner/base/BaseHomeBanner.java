/*
 * Drives a home banner made of a display strip and an icon strip that show one shared item list,
 * plus a background image and a bottom bar view. The constructor casts itself to HomeBannerSetup
 * and runs display, icon and listener setup in that order, so a subclass that does not extend
 * HomeBannerSetup fails with ClassCastException. Auto-play posts a DelayedTask on the main
 * recycler every 4000 ms. Each new task re-stamps autoPlayStartTime, and a task whose stamp no
 * longer matches does nothing, so stop() or a newer schedule cancels older tasks.
 */
package app.home.banner.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;

import app.core.DelayedTask;
import app.data.BitmapUtils;
import app.util.TypedMarker;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for home banner carousel controllers.
 */
public abstract class BaseHomeBanner<Rv extends RecyclerView, Lm extends RecyclerView.LayoutManager, BottomBar extends View> implements AutoPlayControl {

    public final Context context;
    public final Rv mainRecycler;
    public final Rv iconRecycler;
    public final ImageView backgroundView;
    public ViewBinding binding;

    public final List<HomeToonItem> items = new ArrayList<>();
    public Lm mainLayoutManager;
    public Lm iconLayoutManager;

    public final BottomBar bottomBar;
    public int currentPosition = 0;
    public boolean autoPlaying;

    /**
     * Stamp of the newest auto-play task; stop() sets it to -1, which no task stamp can equal.
     */
    public long autoPlayStartTime;

    public BaseAdapter.OnItemActionListener<HomeToonItem> itemClickListener;
    /**
     * Time of the last scrollToItem, which the subclass's tap handlers compare against to drop
     * taps that follow it closely.
     */
    public long lastScrollTime;

    public HomeDisplayAdapter displayAdapter;
    public HomeIconAdapter iconAdapter;

    /** Hands the banner to the display adapter, whose ad removal sets the items again. */
    public class ItemsCallback implements TypedMarker<Boolean> {
        public final BaseHomeBanner<Rv, Lm, BottomBar> owner = BaseHomeBanner.this;
    }

    public BaseHomeBanner(Context context, ViewBinding binding, Rv mainRecycler, Rv iconRecycler, ImageView backgroundView, BottomBar bottomBar) {
        this.context = context;
        this.mainRecycler = mainRecycler;
        this.iconRecycler = iconRecycler;
        this.backgroundView = backgroundView;
        this.bottomBar = bottomBar;
        this.binding = binding;

        // These calls run inside the base constructor, before any subclass constructor body.
        // Listeners come last because they use the adapters and layout managers that the first two
        // calls create.
        HomeBannerSetup<?, ?> banner = (HomeBannerSetup<?, ?>) this;
        banner.setupDisplayRecycler();
        banner.setupIconRecycler();
        banner.setupListeners();
    }

    @Override
    public void start() {
        // A repeated start returns here instead of re-stamping, which would restart the 4000 ms
        // countdown.
        if (autoPlaying) return;
        autoPlaying = true;
        scheduleAutoPlay();
    }

    @Override
    public void stop() {
        autoPlaying = false;
        autoPlayStartTime = -1;
    }

    public int itemCount() {
        return items.size();
    }

    public DelayedTask createAutoPlayTask() {
        return new DelayedTask(autoPlayStartTime = System.currentTimeMillis()) {
            // Advances with wraparound, then posts the next task before loading the background;
            // e.g. with 5 items, position 4 goes to (4 + 1) % 5 = 0.
            @Override
            public void run() {
                /* check the task is still the latest one */
                if (delayMillis != autoPlayStartTime) {
                    // Stale: stop() or a newer schedule changed the stamp, so this task exits
                    // without posting another.
                    return;
                }
                /* check if the page should auto changed */
                if (itemCount() < 2 || mainRecycler.isSelected()) {
                    // Returning here also ends the chain, since no new task is posted.
                    return;
                }
                /* do the work, roll to next banner */
                scrollToItem((currentPosition + 1) % itemCount());
                /* re-schedule the task */
                scheduleAutoPlay();
                /* load background of new banner */
                loadBackground();
            }
        };
    }

    public void loadBackground() {
        // Guards an index past the end, as when setItems shrinks the list without resetting
        // currentPosition.
        if (currentPosition >= items.size()) {
            return;
        }
        /* set the main background of homepage */
        HomeToonItem item = items.get(currentPosition);
        if (BitmapUtils.isContextValid(backgroundView.getContext())) {
            Glide.with(backgroundView)
                    .load(item.getBgImgPath())
                    .placeholder(backgroundView.getDrawable())
                    .centerCrop()
                    .into(backgroundView);
            ImageView addBgView = binding.getRoot().findViewById(R.id.iv_add_bg);
            if (addBgView != null) {
                Glide.with(addBgView)
                        .load(item.getBottomBgImgPath())
                        .placeholder(addBgView.getDrawable())
                        .centerCrop()
                        .into(addBgView);
            }
        }

    }

    public void scheduleAutoPlay() {
        DelayedTask autoPlayTask = createAutoPlayTask();
        mainRecycler.postDelayed(autoPlayTask, 4000);
    }

    /**
     * Position and time are recorded before the smooth scrolls start, so the tap gates and the
     * next auto-play step see the new target while both strips still animate.
     */
    public void scrollToItem(int pos) {
        lastScrollTime = System.currentTimeMillis();
        currentPosition = pos;
        iconRecycler.smoothScrollToPosition(pos);
        mainRecycler.smoothScrollToPosition(pos);
    }

    public void setItems(List<HomeToonItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        displayAdapter.items = items;
        displayAdapter.notifyDataSetChanged();
        iconAdapter.items = items;
        iconAdapter.notifyDataSetChanged();
        loadBackground();
    }
}
