/*
 * Hosts a tab row and a horizontal RecyclerView that present all background choices as one flat
 * list. The order is original, gradients, patterns, textures, then colors. setup must run after
 * construction: it wires tab clicks, builds the adapter, fills it, preselects the first item and
 * opens the first tab. Tabs and list are kept in step both ways. selectTab scrolls to the first
 * item of a group, and selectTabForPosition maps a list position back to its group by cumulative
 * group sizes, so both depend on that same order.
 */
package com.calvinia.face.app.feature.editserver.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.databinding.LayoutEditServerBackgroundPanelBinding;

import app.data.HomeCartoonHolder;
import editserver.background.listener.BackgroundScrollListener;
import editserver.background.listener.BgItemClickListener;
import app.download.DownloadState;
import app.effects.BgResManager;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

public class EditServerBackgroundPanel extends RelativeLayout {
    public LayoutEditServerBackgroundPanelBinding binding;

    public EditServerBackgroundAdapter adapter;
    /**
     * Replaced by each getAllBgResItem call and shared with adapter.items; scrollToSelected
     * searches it, so it is null until setup runs.
     */
    public List<BgResItem> allItems;
    public SelectionListener selectedListener;

    public EditServerBackgroundPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        binding = LayoutEditServerBackgroundPanelBinding.inflate(LayoutInflater.from(getContext()),
                this, true);
    }

    /**
     * The order of these additions fixes the group boundaries that selectTabForPosition computes.
     */
    private List<BgResItem> getAllBgResItem() {
        allItems = new ArrayList<>(100);
        allItems.addAll(getOriginalList());
        allItems.addAll(BgResManager.instance.getGradients());
        allItems.addAll(BgResManager.instance.getPatterns());
        allItems.addAll(BgResManager.instance.getTextures());
        allItems.addAll(BgResManager.instance.getColors());
        return allItems;
    }

    /**
     * Builds the original group: an optional entry with an empty name comes first, then the
     * group's backgrounds with the current background moved to the front. For example, backgrounds
     * a, b, c with current b and the original entry shown give "", b, a, c.
     */
    private List<BgResItem> getOriginalList() {
        List<BgResItem> items = new ArrayList<>(8);
        CartoonGroup group = HomeCartoonHolder.INSTANCE.getCartoonGroup();
        CartoonGroup.CartoonItem cartoonItem = HomeCartoonHolder.INSTANCE.getCartoonItem();

        // Without a group or cartoon item the original tab has no entries, and the gradient group
        // starts at position 0.
        if (group == null || cartoonItem == null) {
            return items;
        }

        if (cartoonItem.showBackgroundOriginal) {
            BgResItem originItem = new BgResItem();
            originItem.name = "";
            originItem.downloadState = DownloadState.SUCCESS;
            items.add(originItem);
        }

        List<BgResItem> bgitems = HomeCartoonHolder.INSTANCE.getCartoonGroup().backgroundList;
        if (null != bgitems && bgitems.size() > 0) {
            for (int i = 0; i < bgitems.size(); i++) {
                // Any exception, such as one from a null name, skips only that entry and the loop
                // goes on.
                try {
                    if (bgitems.get(i).name.equals(HomeCartoonHolder.INSTANCE.getCartoonItem().background)) {
                        items.add(cartoonItem.showBackgroundOriginal ? 1 : 0, bgitems.get(i));
                    } else {
                        items.add(bgitems.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Resetting every non-SUCCESS entry to UNKNOWN makes the adapter probe disk again. This
        // runs on each call, including every selectTab(0) and selectTabForPosition.
        if (null != bgitems) {
            for (int i = 0; i < bgitems.size(); i++) {
                if (bgitems.get(i).downloadState != DownloadState.SUCCESS) {
                    bgitems.get(i).downloadState = DownloadState.UNKNOWN;
                }
            }
        }
        return items;
    }

    public final void clearSelection() {
        binding.tvOriginal.setSelected(false);
        binding.tvGradient.setSelected(false);
        binding.tvPattern.setSelected(false);
        binding.tvTexture.setSelected(false);
        binding.tvColor.setSelected(false);
    }

    public void setup() {
        binding.tvOriginal.setOnClickListener(v -> selectTab(0));
        binding.tvGradient.setOnClickListener(v -> selectTab(1));
        binding.tvPattern.setOnClickListener(v -> selectTab(2));
        binding.tvTexture.setOnClickListener(v -> selectTab(3));
        binding.tvColor.setOnClickListener(v -> selectTab(4));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        binding.rvList.setLayoutManager(layoutManager);

        adapter = new EditServerBackgroundAdapter(getContext());
        binding.rvList.setAdapter(adapter);
        // A fresh adapter has clickable false, so this branch always runs; at this point the list
        // is still empty.
        if (!adapter.clickable) {
            adapter.clickable = true;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
        }
        adapter.itemListener = new BgItemClickListener(this);
        adapter.items = getAllBgResItem();
        adapter.notifyDataSetChanged();
        // The first item is preselected only when a cartoon item exists; otherwise pendingItem
        // stays null and the adapter marks position 0 anyway.
        if (HomeCartoonHolder.INSTANCE.getCartoonItem() != null) {
            if (adapter.items.size() > 0) {
                int size = adapter.items.size();
                adapter.selectedPosition = 0;
                adapter.pendingItem = adapter.items.get(0);
            }
        }

        binding.rvList.addOnScrollListener(new BackgroundScrollListener(this));
        // Opening the original tab also scrolls the list to the first original entry.
        selectTab(0);
    }

    public final void selectTab(int index) {
        clearSelection();
        switch (index) {
            case 0:
                scrollToSelected(getOriginalList());
                binding.tvOriginal.setSelected(true);
                break;
            case 1:
                binding.tvGradient.setSelected(true);
                scrollToSelected(BgResManager.instance.getGradients());
                break;
            case 2:
                scrollToSelected(BgResManager.instance.getPatterns());
                binding.tvPattern.setSelected(true);
                break;
            case 3:
                scrollToSelected(BgResManager.instance.getTextures());
                binding.tvTexture.setSelected(true);
                break;
            case 4:
                binding.tvColor.setSelected(true);
                scrollToSelected(BgResManager.instance.getColors());
                break;
        }
    }

    /**
     * Rebuilds the list and redraws every cell; selectedPosition and pendingItem are kept, so they
     * may now point at different entries.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.items = getAllBgResItem();
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls so the first entry of the given group sits at the left edge. Colors are matched by
     * color value and the others by name. When nothing matches, index stays 0.
     */
    public final void scrollToSelected(List<BgResItem> resItems) {
        if (resItems == null || allItems == null || resItems.size() == 0) {
            return;
        }
        BgResItem resItem = resItems.get(0);
        int index = 0;
        //原图的name也是空字符串
        for (int i = 0; i < allItems.size(); i++) {
            BgResItem item = allItems.get(i);
            if (item.bgType == 4) {
                if (item.color == resItem.color) {
                    index = i;
                    break;
                }
            } else {
                if (item.name.equals(resItem.name)) {
                    index = i;
                    break;
                }
            }
        }
        ((LinearLayoutManager) binding.rvList.getLayoutManager()).scrollToPositionWithOffset(index, 0);
    }

    /**
     * Boundaries are running sums of group sizes. For example, 3 originals, 10 gradients and 5
     * patterns give 0 to 2 original, 3 to 12 gradient and 13 to 17 pattern. A position past every
     * group leaves all tabs unselected.
     */
    public void selectTabForPosition(int position) {
        clearSelection();
        int originSize = getOriginalList().size();
        if (position < originSize) {
            binding.tvOriginal.setSelected(true);
        } else {
            int gradientSize = BgResManager.instance.getGradients().size() + originSize;
            if (position < gradientSize) {
                binding.tvGradient.setSelected(true);
            } else {
                int patternSize = BgResManager.instance.getPatterns().size() + gradientSize;
                if (position < patternSize) {
                    binding.tvPattern.setSelected(true);
                } else {
                    int textureSize = BgResManager.instance.getTextures().size() + patternSize;
                    if (position < textureSize) {
                        binding.tvTexture.setSelected(true);
                    } else {
                        int colorSize = BgResManager.instance.getColors().size() + textureSize;
                        if (position < colorSize) {
                            binding.tvColor.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    public void setSelectedListener(SelectionListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface SelectionListener {

    }
}
