/*
 * Binds four views of AlbumActivity's layout to the activity's click handlers, then detaches them.
 * The constructor looks up each view by id under the source view and stores it in a field. It
 * gives each view a DebouncingOnClickListener that calls the matching activity method. unbind()
 * must come after construction and may run only once: it removes each listener and nulls each
 * field.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.cn.R;

public class AlbumActivity_ViewBinding implements Unbinder {
    /**
     * Non-null exactly between construction and unbind(); unbind() uses it as the flag that says
     * whether bindings are still live.
     */
    public AlbumActivity activity;
    public View btnRecentView;
    public View btnRecView;
    public View btnFaceView;
    public View ivBackView;

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity albumActivity, View source) {
        this.activity = albumActivity;
        // findRequiredView throws if btn_recent is missing from the inflated layout, so a layout
        // that lacks this id fails here and not at click time. The quoted method name only feeds
        // that error message.
        this.btnRecentView = Utils.findRequiredView(source, R.id.btn_recent, "method 'onClickBtnAll'");
        // The debouncing listener drops rapid repeat taps, so onClickBtnAll is not run twice by
        // one double tap.
        this.btnRecentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                albumActivity.onClickBtnAll();
            }
        });
        this.btnRecView = Utils.findRequiredView(source, R.id.btn_rec, "method 'onClickBtnRec'");
        this.btnRecView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                albumActivity.onClickBtnRec();
            }
        });
        this.btnFaceView = Utils.findRequiredView(source, R.id.btn_face, "method 'onClickBtnFace'");
        this.btnFaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                albumActivity.onClickBtnFace();
            }
        });
        this.ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        this.ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                albumActivity.onClickIvBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null activity means unbind() already ran; a second call throws and does not touch
        // views that were already released.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Each listener is removed before its field is nulled, so the view no longer holds a
            // reference back to the activity.
            this.activity = null;
            this.btnRecentView.setOnClickListener(null);
            this.btnRecentView = null;
            this.btnRecView.setOnClickListener(null);
            this.btnRecView = null;
            this.btnFaceView.setOnClickListener(null);
            this.btnFaceView = null;
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
        }
    }
}
