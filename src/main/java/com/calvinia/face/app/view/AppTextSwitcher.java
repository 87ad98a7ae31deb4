/*
 * Adds nothing to TextSwitcher; both constructors pass straight through, so the text views must
 * still be supplied by a view factory before any text is set.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

/**
 * The app's text switcher; its views come from app/view/TextSwitcherFactory.
 */
public class AppTextSwitcher extends TextSwitcher {

    public AppTextSwitcher(Context context) {
        super(context);
    }

    public AppTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
