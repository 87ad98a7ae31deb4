/*
 * Dims everything except a rounded cut-out around a target view and places a 260dp-wide guide
 * message just below the target, right-aligned with it. The cut-out is computed once in the
 * constructor from the target's current position and size, so the target must already be laid out,
 * and later moves are not tracked. parentView only supplies the context; the caller adds the
 * overlay to a container. The guide's confirm button removes the overlay, while taps anywhere else
 * are absorbed.
 */
package app.refund.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.res.IdRes;
import app.res.LayoutRes;
import json.util.DensityUtils;

public class GuideOverlay extends FrameLayout {
    public View target;
    public Path path;

    public GuideOverlay(@NonNull ViewGroup parentView, View target) {
        super(parentView.getContext(), null);
        this.target = target;

        // getX and getY are relative to the target's own parent, so the cut-out lines up only when
        // the overlay shares that coordinate space.
        int[] location = new int[] { (int) target.getX() , (int) this.target.getY()};
        int cornerSize = DensityUtils.dpToPx(20);
        path = new Path();
        path.addRoundRect(new RectF(location[0], location[1], location[0] + this.target.getWidth(), location[1] + this.target.getHeight()), cornerSize, cornerSize, Path.Direction.CW);

        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.view_refund_msg_guide, this, false);
        FrameLayout.LayoutParams params = new LayoutParams(DensityUtils.dpToPx(260), LayoutParams.WRAP_CONTENT);
        params.topMargin = location[1] + this.target.getHeight() + DensityUtils.dpToPx(10);
        // Example at density 3: a target at x=600 that is 400px wide has its right edge at 1000;
        // 260dp is 780px, so leftMargin is 220 and the message's right edge meets the target's.
        params.leftMargin = (int) (location[0] + this.target.getWidth() - DensityUtils.dpToPx(260));
        addView(view, params);

        confirmButton = view.findViewById(IdRes.tv_sure);
        confirmButton.setOnClickListener(new DismissClickListener(this));

        setOnClickListener(new OverlayClickListener(this));
    }

    public View confirmButton;


    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // DIFFERENCE clipping excludes the rounded rectangle, so the roughly 80% opaque black fill
        // darkens all but the target; save and restore keep the clip off the children drawn next.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(0xcc000000);
        canvas.restore();
        // Children are drawn after the dim layer, so the guide message sits on top of it.
        super.dispatchDraw(canvas);
    }

}
