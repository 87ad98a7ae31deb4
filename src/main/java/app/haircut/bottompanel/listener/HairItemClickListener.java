/*
 * Passes a tapped hair item and its list position to the panel's selection listener, which must be
 * a HairSelectionHandler.
 */
package app.haircut.bottompanel.listener;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;

import app.haircut.edit.HairSelectionHandler;

public class HairItemClickListener implements BaseAdapter.OnItemActionListener {
    private final HairEditBottomPanel panel;

    public HairItemClickListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAction(int position, Object item) {
        HairItem hairItem = (HairItem) item;
        HairEditBottomPanel.SelectedListener selectedListener = panel.selectedListener;
        // With no listener set, the tap is ignored. Any other listener implementation makes the
        // cast throw ClassCastException.
        if (selectedListener != null) {
            ((HairSelectionHandler) selectedListener).selectHair(hairItem, position);
        }
    }
}
