package com.calvinia.face.app.view;

public class AppUIBoldTextView extends android.widget.TextView {
}
