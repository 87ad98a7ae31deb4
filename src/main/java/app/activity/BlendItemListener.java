/*
 * Records the blend the user picks from the adapter's list and redraws the preview with it.
 */
package app.activity;

import com.garviria.filterset.activity.TestBlendActivity;
import com.garviria.filterset.adapter.ModuleFSBlendAdapter;

import prilaren.com.pack.bean.Blend;

public class BlendItemListener implements ModuleFSBlendAdapter.BlendClickListener {
    public final TestBlendActivity activity;

    public BlendItemListener(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlendSelected(int position, Blend blend) {
        // Stored before refresh because BlendRunnable reads activity.blend when it runs; the list
        // position is not used.
        activity.blend = blend;
        TestBlendActivity.refresh(activity);
    }
}
