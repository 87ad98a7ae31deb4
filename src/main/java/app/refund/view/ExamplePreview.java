/*
 * Shows an example image in an inflated panel that is added to the parent on construction, taking
 * the picture from the drawable resource id passed in. The root gets a handler that only absorbs
 * taps; RemovePreviewClickListener is what takes such a panel off screen.
 */
package app.refund.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.res.IdRes;
import app.res.LayoutRes;

public class ExamplePreview {

    /**
     * Marker interface with no methods; RemovePreviewClickListener casts instances of it to
     * RefundPicSelectListener.
     */
    public interface PreviewListener {
    }

    public View rootView;
    public ImageView closeButton;

    public ImageView shotView;
    public int resId;


    public ExamplePreview(Context context, ViewGroup parentView, int resId) {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.view_vx_img_example, parentView, false);
        parentView.addView(rootView);
        this.resId = resId;
        closeButton = (ImageView) rootView.findViewById(IdRes.btn_close);
        shotView = (ImageView) rootView.findViewById(IdRes.iv_shot);
        shotView.setImageResource(this.resId);

        rootView.setOnClickListener(new PreviewImageClickListener(this));
    }

}
