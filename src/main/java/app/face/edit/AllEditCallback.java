/*
 * Callback that casts its argument to Boolean, so a non-Boolean argument throws
 * ClassCastException, and then always asks its AddAllEditActivity to save through requestSave.
 */
package app.face.edit;

import com.calvinia.face.app.feature.add.AddAllEditActivity;

import ads.display.Callback;

public class AllEditCallback implements Callback {
    public final AddAllEditActivity activity;

    public AllEditCallback(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object o) {
        Boolean aBoolean = (Boolean) o;
        AddAllEditActivity.requestSave(activity);
    }
}
