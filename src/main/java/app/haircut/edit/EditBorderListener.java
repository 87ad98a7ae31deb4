/*
 * Holds the edit activity and is set as the edit border's listener by EditInitRunnable; it
 * declares no methods of its own.
 */
package app.haircut.edit;

import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.view.EditBorderFrameLayout;

public class EditBorderListener implements EditBorderFrameLayout.Listener {
    public final HairEditActivity activity;

    public EditBorderListener(HairEditActivity activity) {
        this.activity = activity;
    }
}
