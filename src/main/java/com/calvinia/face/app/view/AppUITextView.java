package com.calvinia.face.app.view;

public class AppUITextView extends android.widget.TextView {
}
