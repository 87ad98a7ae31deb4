/*
 * Scrolls the hair item list so that the first item of a tapped category sits at the start of the
 * list. The category's flat index is found by adding up the item counts of all categories before
 * it.
 */
package app.haircut.bottompanel.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;

public class CategoryScrollListener implements BaseAdapter.OnItemActionListener {
    private final HairEditBottomPanel panel;

    public CategoryScrollListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAction(int position, Object item) {
        HairCategory category = (HairCategory) item;
        int itemCount = 0;
        // For category sizes 4, 6 and 3, tapping position 2 sums 4 + 6 = 10, so the list scrolls
        // to item 10 with no extra offset.
        for (int i = 0; i < position; i++) {
            itemCount += panel.categories.get(i).hairList.size();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) panel.binding.bottomRecycler.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(itemCount, 0);
    }
}
