/*
 * KeyFilter for AddResultActivity that switches between a still-image panel for code 0 and video
 * playback for any other code. isPressed records the last code in currentState and always returns
 * true. isEnabledAt and isHeld also always return true.
 */
package app.face.edit;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

import e.m.a.a.render.gesture.KeyFilter;

public class PreviewListener implements KeyFilter {
    public final AddResultActivity activity;

    public PreviewListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabledAt(int index) {
        return true;
    }

    @Override
    public boolean isPressed(int code) {
        // Repeating the current code changes nothing.
        if (code == activity.currentState) return true;
        // Code 0 stops playback, shows the image views and hides the GL surface, but only if the
        // panel is not already shown.
        if (code == 0) {
            if (!activity.panelShown) {
                activity.panelShown = true;
                activity.playing = false;
                activity.binding.imageView.setVisibility(View.VISIBLE);
                activity.binding.imageLayout.setVisibility(View.VISIBLE);
                activity.binding.surfaceView.setVisibility(View.GONE);
                activity.binding.surfaceLayout.setVisibility(View.GONE);
                activity.showResultUi();
            }
        } else if (activity.panelShown) {
            if (activity.project == null) {
                activity.loadFirstFrame(0);
            } else {
                if (activity.resultCache.get(activity.currentIndex) == null) {
                    activity.loadSegment();
                }
                activity.playSegment();
            }
        }

        // currentState is updated even when no branch ran, for example a non-zero code while the
        // panel is hidden.
        activity.currentState = code;
        return true;
    }

    @Override
    public boolean isHeld(int index) {
        return true;
    }
}
