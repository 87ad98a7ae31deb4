/*
 * Click handler that removes a GuideOverlay from whatever ViewGroup currently holds it;
 * GuideOverlay installs it on its confirm button.
 */
package app.refund.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class DismissClickListener implements View.OnClickListener {

    public final GuideOverlay overlay;

    public DismissClickListener(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = overlay.getParent();
        // If the overlay is already detached the click does nothing, so repeated taps are
        // harmless.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(overlay);
        }
    }

}
