/*
 * Keeps the category strip in step with the hair list as it scrolls. On each scroll event it takes
 * the middle visible item, finds the category whose range holds that item, and marks that category
 * as selected in the group adapter. The old and new rows are then redrawn.
 */
package app.haircut.bottompanel.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomGroupAdapter;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;

public class HairListScrollListener extends RecyclerView.OnScrollListener {

    private final HairEditBottomPanel panel;

    public HairListScrollListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstPos = ((LinearLayoutManager) panel.binding.bottomRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPos = ((LinearLayoutManager) panel.binding.bottomRecycler.getLayoutManager()).findLastVisibleItemPosition();
        // The midpoint of the visible range: with items 3 to 8 visible, (3 + 8) / 2 = 5.5, which
        // floors to 5.
        int pos = (int) Math.floor((firstPos + lastPos) / 2f);

        // Select the category that contains the middle visible item
        int itemCount = 0;
        // Running totals mark where each category ends. With sizes 4 and 6, position 5 fails 5 < 4
        // but passes 5 < 10, so category 1 is selected. A position past the last total selects
        // nothing.
        for (int i = 0; i < panel.categories.size(); i++) {
            itemCount += panel.categories.get(i).hairList.size();
            if (pos < itemCount) {
                HairEditBottomGroupAdapter groupAdapter = panel.groupAdapter;
                int oldPosition = groupAdapter.selectedIndex;
                groupAdapter.selectedIndex = i;
                groupAdapter.pendingItem = groupAdapter.items.get(i);
                // The previous row is refreshed so it draws as unselected. If the index did not
                // change, both calls refresh the same row.
                groupAdapter.notifyItemChanged(oldPosition);
                groupAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
