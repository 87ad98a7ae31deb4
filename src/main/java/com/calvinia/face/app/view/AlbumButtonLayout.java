/*
 * Builds a centred row of a 15 sp label and a 10 sp arrow tag in code, then styles both through
 * setSelected and setFolded. The tag's colour always follows the label's, and setFoldedTagShow
 * hides it for tabs without a folder list.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of the album's bottom bar: its text, selected state (bold, dark) and, for the folder tab,
 * a fold tag (▲/▼) that tells whether the folder list is folded.
 */
public class AlbumButtonLayout extends LinearLayout {

    public final TextView textView;
    public final TextView foldedTag;
    public boolean folded = true;

    public AlbumButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(15);
        addView(textView);
        foldedTag = new TextView(context);
        foldedTag.setTextSize(10);
        foldedTag.setPadding(6, 0, 0, 0);
        addView(foldedTag);
        // Called once both views exist, so the tab starts folded with the down arrow and grey,
        // unselected text.
        setFolded(true);
        setSelected(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        foldedTag.setText(folded ? "\u25BC" : "\u25B2");
    }

    public void setFoldedTagShow(boolean show) {
        foldedTag.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // textView is a final field assigned in the constructor, so a setSelected call reaching
        // this override before that assignment would see null; the check skips the styling then.
        if (textView != null) {
            textView.setTextColor(selected ? Color.parseColor("#FF222222") : Color.parseColor("#FF999999"));
            // Fake bold thickens the strokes of the current typeface instead of swapping it; the
            // invalidate is there because changing the paint alone does not redraw the view.
            textView.getPaint().setFakeBoldText(selected);
            foldedTag.setTextColor(textView.getCurrentTextColor());
            textView.invalidate();
        }
    }
}
