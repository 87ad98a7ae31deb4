/*
 * Hosts the haircut bottom panel, with a category strip above a horizontal list of hair styles.
 * After construction, setup must run before anything else does real work. setup creates both
 * adapters and fills the strip with categories ordered by gender. It fills the list from the
 * shared HairCatalog and attaches listeners that receive the panel itself. setSelectData and
 * setSelectIndex only change the list adapter, so before setup they have no effect.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.LayoutHaircutBottomPanelBinding;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.haircut.edit.HairCatalog;
import app.haircut.bottompanel.listener.CategoryScrollListener;
import app.haircut.bottompanel.listener.HairItemClickListener;
import app.haircut.bottompanel.listener.HairListScrollListener;

import java.util.ArrayList;
import java.util.List;

public class HairEditBottomPanel extends RelativeLayout {

    /**
     * This is read only when setup builds the category order, so it must be set before setup to
     * change that order.
     */
    public boolean gender;

    public ArrayList<HairCategory> categories;

    /**
     * Bottom group adapter
     */
    public HairEditBottomGroupAdapter groupAdapter;

    /**
     * Bottom list adapter
     */
    public HairEditBottomAdapter listAdapter;

    public LayoutHaircutBottomPanelBinding binding;

    public SelectedListener selectedListener;

    public HairEditBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated without attaching and then added by hand, so the binding wraps
        // that single child view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_haircut_bottom_panel, this, false);
        addView(inflate);
        binding = LayoutHaircutBottomPanelBinding.bind(inflate);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setup(int selectedGroupIndex) {

        //Setting Group Related
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.topRecycler.setLayoutManager(groupLayoutManager);

        groupAdapter = new HairEditBottomGroupAdapter(getContext());
        binding.topRecycler.setAdapter(groupAdapter);
        groupAdapter.itemListener = new CategoryScrollListener(this);
        groupAdapter.items = getAllHairGroup();
        groupAdapter.notifyDataSetChanged();

        //Setting List Related
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.bottomRecycler.setLayoutManager(listLayoutManager);

        listAdapter = new HairEditBottomAdapter(getContext());
        // The caller's index becomes the list's initial highlighted position, which is used while
        // no pendingItem is set.
        listAdapter.selectedIndex = selectedGroupIndex;
        binding.bottomRecycler.setAdapter(listAdapter);
        listAdapter.itemListener = new HairItemClickListener(this);
        HairCatalog catalog = HairCatalog.getInstance();
        // The full hair list is built once and reused by every later setup through the shared
        // catalog instance.
        if (catalog.allHairs == null) {
            catalog.buildHairList();
        }
        listAdapter.items = catalog.allHairs;
        listAdapter.notifyDataSetChanged();

        binding.bottomRecycler.addOnScrollListener(new HairListScrollListener(this));
    }

    /**
     * Set Gender
     */
    public void setGender(boolean gender) {
        this.gender = gender;
    }

    /**
     * Setting Default Selected Styles
     */
    public void setSelectData(HairItem data) {
        // Both setters do nothing until setup has created listAdapter. They change state without
        // notifying, so the visible cells update only on their next bind.
        if (listAdapter != null) {
            listAdapter.pendingItem = data;
        }
    }

    public void setSelectIndex(int index) {
        if (listAdapter != null) {
            listAdapter.selectedIndex = index;
        }
    }


    /**
     * Retrieve the hairstyle catalogs sorted by gender
     */
    private List<HairCategory> getAllHairGroup() {
        // The categories field is replaced on each call and is the same list handed to the group
        // adapter. If loadCategories returns null, both stay empty.
        categories = new ArrayList<>(3);
        List<HairCategory> catalogs = HairCatalog.getInstance().loadCategories();
        if (catalogs == null) {
            return categories;
        }
        // This assumes at least three categories, since fewer would throw
        // IndexOutOfBoundsException. For example, [A, B, C, D] with gender false becomes [A, C, B,
        // D], and with true it stays [A, B, C, D].
        categories.add(catalogs.get(0));
        if (gender) {
            categories.add(catalogs.get(1));
            categories.add(catalogs.get(2));
        } else {
            categories.add(catalogs.get(2));
            categories.add(catalogs.get(1));
        }
        for (int i = 3; i < catalogs.size(); i++) {
            categories.add(catalogs.get(i));
        }
        return categories;
    }

    public void setSelectedListener(SelectedListener listener) {
        selectedListener = listener;
    }

    public interface SelectedListener {

    }

}
