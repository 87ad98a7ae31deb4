/*
 * Wires five image views in the inflated layout to click handlers on the activity, keeping each
 * view in a field so that unbind can detach its listener later. The two back views share one
 * handler, and so do the two save views. The constructor must run on the UI thread with a source
 * view that holds every id. unbind may run only once, because it clears target, which also serves
 * as the bound flag.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

public class EditServerActivity_ViewBinding implements Unbinder
{
    public EditServerActivity target;
    public View ivBackView;
    public View ivBack2View;
    public View ivVipView;
    public View ivSaveView;
    public View ivSave2View;

    @UiThread
    public EditServerActivity_ViewBinding(final EditServerActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if iv_back is absent from source; the string describes the
        // binding that failed and is used in that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        ivBackView = view;
        // The debouncing listener keeps quick repeated taps from firing the handler more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIvBack();
            }
        });
        // The second back view also calls onClickIvBack, so both back views behave the same.
        view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
        ivBack2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
        ivVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // onClickIvVip does nothing; only the target is checked
                if (target == null)
                {
                    throw null;
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIvSave();
            }
        });
        // Like the back pair, the second save view reuses onClickIvSave.
        view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickIvSave'");
        ivSave2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIvSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A null target means the bindings were already cleared, so a second call fails here
        // instead of touching views that are null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // The anonymous listeners capture target, so they are removed from the views before the
        // view references are dropped.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivBack2View.setOnClickListener(null);
        ivBack2View = null;
        ivVipView.setOnClickListener(null);
        ivVipView = null;
        ivSaveView.setOnClickListener(null);
        ivSaveView = null;
        ivSave2View.setOnClickListener(null);
        ivSave2View = null;
    }
}
