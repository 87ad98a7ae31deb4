/*
 * Passes the three standard view constructors straight to AppCompatTextView and sets nothing else,
 * so it behaves exactly as that class.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view: a TextView in the app's regular type.
 */
public class AppUITextView extends AppCompatTextView {

    public AppUITextView(Context context) {
        super(context);
    }

    public AppUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
