/*
 * Keeps the background panel's category tab in step with the list. After every scroll it takes the
 * middle of the visible item range and selects the tab for that position.
 */
package editserver.background.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;

public class BackgroundScrollListener extends RecyclerView.OnScrollListener {

    public final EditServerBackgroundPanel panel;

    public BackgroundScrollListener(EditServerBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int firstItemPosition = ((LinearLayoutManager) panel.binding.rvList.getLayoutManager()).findFirstVisibleItemPosition();
        final int lastItemPosition = ((LinearLayoutManager) panel.binding.rvList.getLayoutManager()).findLastVisibleItemPosition();
        // The midpoint is rounded up: first 3 and last 8 give 5.5, so position 6. With no visible
        // items both positions are -1, and -1 is passed on.
        float avgPosition = (firstItemPosition + lastItemPosition)/2f;
        panel.selectTabForPosition((int)Math.ceil(avgPosition));
    }
}
