/*
 * Click handler that does nothing; GuideOverlay installs it so taps on the dimmed area are
 * consumed rather than reaching views beneath.
 */
package app.refund.view;

import android.view.View;

public class OverlayClickListener implements View.OnClickListener {

    public final GuideOverlay overlay;

    public OverlayClickListener(GuideOverlay guideOverlay) {
        this.overlay = guideOverlay;
    }

    @Override
    public void onClick(View v) {
        //拦截事件, 用于防止view穿透
    }

}
