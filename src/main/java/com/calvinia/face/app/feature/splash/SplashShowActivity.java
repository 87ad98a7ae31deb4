/*
 * Builds a paged intro from colour pages and a row of dots, one per entry of PAGE_COLORS, so that
 * array alone sets the page count. Each dot is a plain view whose StateListDrawable draws dark
 * grey when selected and light grey otherwise; SplashPageChangeListener, built with this activity,
 * reacts to page changes, and refreshPage clears every dot for it. The Next button moves one page
 * on, and on the last page starts MainActivity and finishes, so back does not return to the intro.
 */
package com.calvinia.face.app.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivitySplashShowBinding;
import com.calvinia.face.app.feature.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.splash.SplashPageChangeListener;

/**
 * The intro pages of the first launch: five pages with a dot each; Next turns the page, and on
 * the last page the button starts the app's home screen.
 */
public class SplashShowActivity extends Activity {

    /**
     * Five ARGB colours; their count sets the dots, getItemCount and the last-page test of the
     * Next button.
     */
    public static final int[] PAGE_COLORS = {
            0xFF3F51B5, 0xFF009688, 0xFFFF9800, 0xFF9C27B0, 0xFFE91E63};

    public ActivitySplashShowBinding binding;
    /**
     * Dots in page order, so index i is the dot of page i.
     */
    public final List<View> indicators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 8 dp in pixels: on a density 3.0 screen 8 * 3 = 24 px for each dot's width and height,
        // and half of that, 12 px, as its left and right margin.
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PAGE_COLORS.length; i++) {
            View indicator = new View(this);
            StateListDrawable states = new StateListDrawable();
            // The selected state has to be added before the empty state set, because
            // StateListDrawable uses the first matching entry and new int[0] matches every state.
            states.addState(new int[]{android.R.attr.state_selected}, circle(Color.DKGRAY));
            states.addState(new int[0], circle(Color.LTGRAY));
            indicator.setBackground(states);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.setMargins(dot / 2, 0, dot / 2, 0);
            binding.linearLayout.addView(indicator, params);
            indicators.add(indicator);
        }
        binding.viewPager.setAdapter(new PageAdapter());
        binding.viewPager.registerOnPageChangeCallback(new SplashPageChangeListener(this));
        binding.nextButton.setOnClickListener(v -> {
            int page = binding.viewPager.getCurrentItem();
            // Example: with five pages, pages 0 to 3 advance; page 4, which is length - 1, leaves
            // for MainActivity.
            if (page < PAGE_COLORS.length - 1) {
                binding.viewPager.setCurrentItem(page + 1);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * The oval has no size of its own and fills its view's bounds, so the square dot views turn it
     * into a circle.
     */
    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /** Clears every dot; the page change listener then marks the page shown. */
    public static void refreshPage(SplashShowActivity activity) {
        for (View indicator : activity.indicators) {
            indicator.setSelected(false);
        }
    }

    /**
     * Holds no data: each page is a bare View painted with its colour in onBindViewHolder.
     */
    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            // ViewPager2 requires its pages to fill the pager, hence MATCH_PARENT in both
            // directions.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setBackgroundColor(PAGE_COLORS[position]);
        }

        @Override
        public int getItemCount() {
            return PAGE_COLORS.length;
        }
    }
}
