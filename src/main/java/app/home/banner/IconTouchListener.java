/*
 * Touch listener for one icon that turns a down/up pair into a tap. It stores where the finger
 * went down. On release it calls the icon adapter's itemListener with its position and item, but
 * only if the finger moved less than 10 pixels on both axes and a listener is set.
 */
package app.home.banner;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;

public class IconTouchListener implements View.OnTouchListener {

    public final HomeIconAdapter.IconViewHolder adapterListener;
    public final int position;
    public final HomeToonItem toonItem;
    /**
     * Coordinates of the last ACTION_DOWN, read when the matching ACTION_UP arrives.
     */
    public float downX;
    public float downY;

    public IconTouchListener(HomeIconAdapter.IconViewHolder adapterListener, int position,
                             HomeToonItem toonItem) {
        this.adapterListener = adapterListener;
        this.position = position;
        this.toonItem = toonItem;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int actionCode = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (actionCode == MotionEvent.ACTION_DOWN) {
            this.downX = x;
            this.downY = y;
        } else if (actionCode == MotionEvent.ACTION_UP) {
            // Counts as a tap only if the finger barely moved
            if (Math.abs(x - this.downX) < 10.0F && Math.abs(y - this.downY) < 10.0F
                    && this.adapterListener.adapter.itemListener != null) {
                // Example: down at (100, 50) and up at (108, 55) is a tap, while up at (112, 50)
                // is not.
                this.adapterListener.adapter.itemListener.onItemAction(this.position,
                        this.toonItem);
            }
        }
        // Returning true consumes the gesture, so this listener keeps receiving events through the
        // UP that decides the tap.
        return true;
    }
}
