/*
 * Sets the default bold typeface after the parent constructor in both constructors, so it
 * overrides any typeface given by the layout's attributes.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The app's bold text view: an AppUITextView in the bold type.
 */
public class AppUIBoldTextView extends AppUITextView {

    public AppUIBoldTextView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public AppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
