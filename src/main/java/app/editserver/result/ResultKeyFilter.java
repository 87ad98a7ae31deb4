/*
 * Gates and switches a two-position control: position 0 shows the picture result, any other shows
 * the video. isEnabledAt refuses every position while the network is unavailable and shows a
 * toast. isPressed applies the switch and records it in activity.lastState.
 */
package app.editserver.result;

import android.view.View;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.data.BitmapUtils;
import app.util.ToastUtils;
import e.m.a.a.render.gesture.KeyFilter;

public class ResultKeyFilter implements KeyFilter {

    public final EditServerResultActivity activity;

    public ResultKeyFilter(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabledAt(int position) {
        if (!BitmapUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity.getString(R.string.network_error_retry));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isHeld(int view) {
        return true;
    }

    @Override
    public boolean isPressed(int pos) {
        // Pressing the position already active changes nothing but still reports the press as
        // handled.
        if (pos == activity.lastState) {
            return true;
        }
        // Exactly one of the two save buttons ends up selected.
        boolean selectFirst = pos == 0;
        activity.binding.tvSavePic.setSelected(selectFirst);
        activity.binding.tvSaveVid.setSelected(!selectFirst);
        if (selectFirst) {
            EditServerResultActivity.resetToFirstTab(activity);
            activity.showBottomPanels();
        } else {
            // The video branch depends on task state. Success selects the current task's template.
            // Failure hides the panels, shows the video loading view and restarts the morph. Any
            // other state only shows the loading view without restarting anything.
            if (activity.currentTask.isSuccess()) {
                activity.selectTemplate(activity.currentTaskId, true);
                activity.showBottomPanels();
            } else if (activity.currentTask.isFailed()) {
                activity.resetTabVisibility();
                activity.hideBottomPanels();
                activity.binding.clLoadingVideo.setVisibility(View.VISIBLE);
                activity.currentTask.startVideoMorph();
            } else {
                activity.resetTabVisibility();
                activity.hideBottomPanels();
                activity.binding.clLoadingVideo.setVisibility(View.VISIBLE);
            }
        }
        // Recorded only after a real switch, which makes the early return above work.
        activity.lastState = pos;
        return true;
    }
}
