/*
 * Click listener that forwards every click, whatever view was clicked, to
 * AddResultActivity.onRetryClick for its activity.
 */
package app.face.edit;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

public class OptionClickListener implements View.OnClickListener {
    public final AddResultActivity activity;

    public OptionClickListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddResultActivity.onRetryClick(activity);
    }
}
