/*
 * Binds five views of the editor to click handlers: both back icons call onClickIvBack, both save
 * icons call onClickIvSave, and the VIP icon calls ClickDebouncer.isFastClick. ButterKnife.bind in
 * the activity finds this class by its name-based suffix, and findRequiredView throws when an id
 * is missing from the layout. unbind detaches every listener and drops the references; a second
 * call throws.
 */
package com.calvinia.face.app.feature.haircut;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.click.ClickDebouncer;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

public class HairEditActivity_ViewBinding implements Unbinder {
    public HairEditActivity target;

    public View ivBack;
    public View ivBackSecond;
    public View ivSave;
    public View ivSaveSecond;
    public View ivVip;

    @UiThread
    public HairEditActivity_ViewBinding(HairEditActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        ivBack = view;
        // ButterKnife's debouncing listener drops a further click that arrives before the current
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
        ivBackSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
        ivSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickIvSave'");
        ivSaveSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIvSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
        ivVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the binding's VIP view, not the clicked view; the returned flag is
                // discarded and nothing else happens.
                ClickDebouncer.isFastClick(target.binding.ivVip);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Guards against a second unbind, which would otherwise dereference views that are already
        // null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, so a later unbind call fails at the guard above.
        target = null;

        ivBack.setOnClickListener(null);
        ivBack = null;
        ivBackSecond.setOnClickListener(null);
        ivBackSecond = null;
        ivSave.setOnClickListener(null);
        ivSave = null;
        ivSaveSecond.setOnClickListener(null);
        ivSaveSecond = null;

        ivVip.setOnClickListener(null);
        ivVip = null;
    }
}
