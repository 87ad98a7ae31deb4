/*
 * Builds the text views an AppTextSwitcher alternates between, each styled the same way as
 * centered gray 24dp text that fills the width.
 */
package app.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.calvinia.face.app.view.AppTextSwitcher;
import com.calvinia.face.app.view.AppUITextView;

public class TextSwitcherFactory implements ViewSwitcher.ViewFactory {

    public final AppTextSwitcher switcher;

    public TextSwitcherFactory(AppTextSwitcher switcher) {
        this.switcher = switcher;
    }

    /**
     * The switcher calls this for each child it needs, and every call returns a new view built
     * with the switcher's context.
     */
    @Override
    public View makeView() {
        AppUITextView texts = new AppUITextView(switcher.getContext());
        texts.setGravity(Gravity.CENTER);
        // 0xff404040 is an opaque ARGB gray, and DIP units make the 24 scale with screen density.
        texts.setTextColor(0xff404040);
        texts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        texts.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return texts;
    }
}
