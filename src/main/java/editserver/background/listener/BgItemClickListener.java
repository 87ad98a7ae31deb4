/*
 * Handles a tap on a background item. It stores the item for the activity's selected index, makes
 * it the selected background and applies it to the renderer. It then scrolls the list so the
 * adapter's selected position is centred.
 */
package editserver.background.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.data.BitmapUtils;

import prilaren.com.pack.bean.bgres.BgResItem;

public class BgItemClickListener implements BaseAdapter.OnItemActionListener {

    public final EditServerBackgroundPanel panel;

    public BgItemClickListener(EditServerBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAction(int position, Object object) {
        BgResItem effectItem = (BgResItem) object;

        if (panel.selectedListener != null) {
            // Assumes the selection listener is the activity's BackgroundPanelCallback; with no
            // listener set, only the scrolling below happens.
            EditServerActivity activity = ((EditServerActivity.BackgroundPanelCallback) panel.selectedListener).activity;
            activity.bgItemsByIndex.put(activity.selectedIndex, effectItem);
            activity.selectedBgItem = effectItem;
            activity.renderer.setBackground(effectItem, activity.hasResultForSelected());
        }

        RecyclerView recyclerView = panel.binding.rvList;
        // Uses the adapter's selectedPosition, not the tapped position argument.
        int position1 = panel.adapter.selectedPosition;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position1);
            // The jump brings the item into the list; centring is posted so it runs after that
            // scroll request is handled.
            recyclerView.post(() -> BitmapUtils.scrollToPositionCentered(recyclerView, position1, false));
        }
    }

}
