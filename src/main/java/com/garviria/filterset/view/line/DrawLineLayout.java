/*
 * Builds its one child editor in code, sized to fill the layout, and gives it a DrawLineListener
 * made with this layout, so the editor has a listener from construction on.
 */
package com.garviria.filterset.view.line;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.texture.line.DrawLineListener;

/**
 * Holds the saber line editor over the picture; until the screen sets its own, the editor's
 * listener is the layout's, which takes no action.
 */
public class DrawLineLayout extends FrameLayout {

    public final DrawLineView lineView;

    public DrawLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The editor gets no XML attributes; the layout's own attrs stay with the frame.
        lineView = new DrawLineView(context, null);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lineView.listener = new DrawLineListener(this);
    }
}
