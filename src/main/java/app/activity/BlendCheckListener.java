/*
 * Re-runs the blend preview in TestBlendActivity each time the check box toggles, in either
 * direction.
 */
package app.activity;

import android.widget.CompoundButton;

import com.garviria.filterset.activity.TestBlendActivity;

public class BlendCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestBlendActivity activity;

    public BlendCheckListener(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // refresh gets only the activity, so the new checked state is read from the view;
        // BlendRunnable calls checkBox.isChecked() to choose the layer order.
        TestBlendActivity.refresh(activity);
    }
}
