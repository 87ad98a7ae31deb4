/*
 * A RecyclerView whose dragging can be switched off with setEnableDrag, which ignores touches with
 * two or more pointers and replaces flinging with a call to an optional FlingCallback. A
 * BannerScrollListener is attached to it on construction.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.home.banner.BannerScrollListener;

public class NoneDragRecyclerView extends RecyclerView {
    public boolean dragEnabled = true;
    public int scrollState;
    public FlingCallback flingCallback;
    public int touchMode = 0;
    public boolean touchStarted;

    public NoneDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new BannerScrollListener(this));
    }

    public interface FlingCallback {
        void onFling(int velocity);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Native flinging is suppressed; the callback is notified instead
        if (this.flingCallback != null) {
            // The velocity passed is always 0, whatever the gesture's speed.
            this.flingCallback.onFling(0);
        }
        // Returning true reports the fling as handled, and super is never called, so RecyclerView
        // starts no fling of its own.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Interception is also refused while touchMode is 2.
        boolean isDragEnabled = this.dragEnabled && this.touchMode != 2;
        // On ACTION_DOWN the drag state is latched, so a gesture that began while dragging was
        // disabled is not intercepted even if dragging is enabled before the gesture ends.
        if (action == 0) {
            this.touchStarted = isDragEnabled;
        }
        return this.touchStarted && isDragEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent e) {
        // Multi-pointer events, and all events while dragging is off, return false and are left
        // unhandled by this view.
        return this.dragEnabled && e.getPointerCount() < 2 && super.onTouchEvent(e);
    }

    public void setEnableDrag(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setOnFlingCallback(FlingCallback callback) {
        this.flingCallback = callback;
    }
}
