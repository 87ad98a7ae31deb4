/*
 * Tracks which retouch adjust item is selected and keeps the activity's selected item, value
 * helper and adjust bar in step with that selection.
 */
package app.retouch.ui;

import android.view.View;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjustAdapter;

import app.retouch.ui.model.ValueSetter;

public class RetouchAdjustSelector implements RetouchAdjustAdapter.OnAdjustSelectListener {
    public final FaceRetouchActivity activity;
    /**
     * -1 means no item is selected.
     */
    public int selectedIndex; // 被选中的美容功能图标

    public RetouchAdjustSelector(FaceRetouchActivity activity) {
        this.activity = activity;
        selectedIndex = -1;
    }

    public boolean isSliderIdle() {
        return !activity.binding.adjustBar.isPressed();
    }

    @Override
    public boolean onAdjustSelected(int index, RetouchAdjust item, ValueSetter helper) {
        // Tapping the already selected item again, compared by identity, clears the selection,
        // refreshes the old row, hides the bar and returns false.
        if (item == activity.selectedAdjust) {
            activity.selectedAdjust = null;
            activity.retouchHelper = null;
            if (selectedIndex > -1) {
                activity.adjustAdapter.notifyItemChanged(selectedIndex);
            }
            selectedIndex = -1;
            activity.binding.adjustBar.setVisibility(View.INVISIBLE);
            return false;
        }
        // Otherwise the previous row is refreshed before the index moves, the bar is set to the
        // new item's value and shown, and true is returned.
        if (selectedIndex > -1) {
            activity.adjustAdapter.notifyItemChanged(selectedIndex);
        }
        selectedIndex = index;
        activity.selectedAdjust = item;
        activity.retouchHelper = helper;
        activity.setSeekBarProgress(item.getVal());
        activity.binding.adjustBar.setVisibility(View.VISIBLE);
        return true;
    }
}
