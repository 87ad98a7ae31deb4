/*
 * Exposes the hex colour keypad's views as fields. bind casts the given root to LinearLayout, and
 * the private constructor looks up every key, the delete icon, the hide button and the entered
 * text by id once, so callers read fields instead of searching.
 */
package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.cn.R;

/**
 * Binding of the hex colour keypad (fs_view_edit_rgb_hex): the digit keys 0-F, delete, hide and
 * the entered text.
 */
public final class FsViewEditRgbHexBinding implements ViewBinding {
    /**
     * All fields are assigned once in the constructor and never change.
     */
    public final LinearLayout rootView;
    public final ImageView ivDelete;
    public final TextView tvHide;
    public final TextView tvRgbHex;
    public final TextView tv0;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;
    public final TextView tv5;
    public final TextView tv6;
    public final TextView tv7;
    public final TextView tv8;
    public final TextView tv9;
    public final TextView tvA;
    public final TextView tvB;
    public final TextView tvC;
    public final TextView tvD;
    public final TextView tvE;
    public final TextView tvF;

    /**
     * The constructor is private, so bind is the only way in, and bind performs the cast.
     */
    private FsViewEditRgbHexBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup returns null when the layout has no view with that id, and the field then
        // stays null.
        ivDelete = rootView.findViewById(R.id.iv_delete);
        tvHide = rootView.findViewById(R.id.tv_hide);
        tvRgbHex = rootView.findViewById(R.id.tv_rgb_hex);
        tv0 = rootView.findViewById(R.id.tv_0);
        tv1 = rootView.findViewById(R.id.tv_1);
        tv2 = rootView.findViewById(R.id.tv_2);
        tv3 = rootView.findViewById(R.id.tv_3);
        tv4 = rootView.findViewById(R.id.tv_4);
        tv5 = rootView.findViewById(R.id.tv_5);
        tv6 = rootView.findViewById(R.id.tv_6);
        tv7 = rootView.findViewById(R.id.tv_7);
        tv8 = rootView.findViewById(R.id.tv_8);
        tv9 = rootView.findViewById(R.id.tv_9);
        tvA = rootView.findViewById(R.id.tv_a);
        tvB = rootView.findViewById(R.id.tv_b);
        tvC = rootView.findViewById(R.id.tv_c);
        tvD = rootView.findViewById(R.id.tv_d);
        tvE = rootView.findViewById(R.id.tv_e);
        tvF = rootView.findViewById(R.id.tv_f);
    }

    public static FsViewEditRgbHexBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here.
        return new FsViewEditRgbHexBinding((LinearLayout) rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
