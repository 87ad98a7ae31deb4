/*
 * The constructor finds the required back view in source and sets a debouncing click listener on
 * it that calls target.onClickIvBack. unbind clears the target, the listener and the view
 * reference. It may run only once.
 */
package com.calvinia.face.app.feature.editserver;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

/**
 * Wires the back view of EditServerResultActivity (its @OnClick) through a debouncing listener.
 */
public class EditServerResultActivity_ViewBinding implements Unbinder {
    public EditServerResultActivity target;
    public View ivBack;

    @UiThread
    public EditServerResultActivity_ViewBinding(EditServerResultActivity target, View source) {
        this.target = target;
        // Throws if the layout lacks iv_back; the string names the bound method in that error.
        ivBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        // Debouncing lets rapid repeated taps call back only once.
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            // A second unbind is an error.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        ivBack.setOnClickListener(null);
        ivBack = null;
    }
}
