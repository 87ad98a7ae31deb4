/*
 * Measures like a RelativeLayout, but when exactly one side is wrap_content that side reuses the
 * other side's measure spec, so both sides come out the same size.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // a wrap_content side takes the measure spec of the other side
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((getLayoutParams().width == -2) && (getLayoutParams().height != -2)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else if (getLayoutParams().height == -2 && getLayoutParams().width != -2) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            // When both or neither side is wrap_content, the specs pass through unchanged and the
            // layout need not be square.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
