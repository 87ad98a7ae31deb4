/*
 * No-op click handler that ExamplePreview sets on its root so taps do not fall through to views
 * behind it.
 */
package app.refund.view;

import android.view.View;

public class PreviewImageClickListener implements View.OnClickListener {

    public PreviewImageClickListener(ExamplePreview preview) {
    }

    @Override
    public void onClick(View v) {
        //拦截防止穿透
    }

}
