/*
 * Click listener tied to AddResultActivity whose onClick body is empty, so clicks on its view do
 * nothing here.
 */
package app.face.edit;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

public class NoOpClickListener implements View.OnClickListener {
    public final AddResultActivity activity;

    public NoOpClickListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
