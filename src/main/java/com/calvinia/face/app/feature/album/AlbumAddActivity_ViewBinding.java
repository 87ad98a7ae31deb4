/*
 * Binds four views of AlbumAddActivity's layout (the three tab buttons and the back arrow) to the
 * activity's click handlers, then detaches them. The constructor looks up each view by id under
 * the source view and stores it in a field. Each view gets a DebouncingOnClickListener that calls
 * the matching handler. The activity's ButterKnife.bind call creates this binder. unbind() may run
 * only once, because the second call finds the activity field null and throws.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

public class AlbumAddActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() checks it to detect a repeated call.
     */
    public AlbumAddActivity activity;
    public View btnRecentView;
    public View btnRecView;
    public View btnFaceView;
    public View ivBackView;

    @UiThread
    public AlbumAddActivity_ViewBinding(final AlbumAddActivity memorialAddActivity, View source) {
        this.activity = memorialAddActivity;
        // findRequiredView throws at bind time if btn_recent is missing from the layout; the
        // quoted method name is only used in that error message.
        this.btnRecentView = Utils.findRequiredView(source, R.id.btn_recent, "method 'onClickBtnRecent'");
        // The debouncing listener drops rapid repeat taps, so a double tap on the tab does not
        // toggle the folder list twice.
        this.btnRecentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                memorialAddActivity.onClickBtnRecent();
            }
        });
        this.btnRecView = Utils.findRequiredView(source, R.id.btn_rec, "method 'onClickBtnRec'");
        this.btnRecView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                memorialAddActivity.onClickBtnRec();
            }
        });
        this.btnFaceView = Utils.findRequiredView(source, R.id.btn_face, "method 'onClickBtnFace'");
        this.btnFaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                memorialAddActivity.onClickBtnFace();
            }
        });
        this.ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        this.ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                memorialAddActivity.onClickIvBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind() throws instead of silently touching released views.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Each listener is cleared before its field is nulled, so the views stop referring
            // back to the activity.
            this.activity = null;
            this.btnRecentView.setOnClickListener(null);
            this.btnRecentView = null;
            this.btnRecView.setOnClickListener(null);
            this.btnRecView = null;
            this.btnFaceView.setOnClickListener(null);
            this.btnFaceView = null;
            this.ivBackView.setOnClickListener(null);
            this.ivBackView =  null;
        }
    }
}
