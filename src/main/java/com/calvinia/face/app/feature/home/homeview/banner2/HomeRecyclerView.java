/*
 * Extends RecyclerView so a touch gesture is taken only when a paired scroll coordinator allows
 * it. On ACTION_DOWN the callback, which the casts require to be a ScrollSyncInterceptor, decides
 * from the other list's scroll state, both listeners' busy flags and the controller's auto-advance
 * flag; later events in the gesture reuse or refresh that decision. The result is kept in
 * intercepting, and onTouchEvent handles events only while it is true, so a refused gesture
 * neither intercepts nor scrolls. Multi-touch and a disabled drag turn both paths off.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;

import app.home.banner.impl.HomeBannerController;
import app.home.banner.impl.ScrollSyncInterceptor;
import app.home.banner.impl.ScrollSyncListener;

import app.util.FileUtils;

import java.lang.reflect.Method;

/**
 * 自定义的适用于Banner的RecyclerView
 */
public class HomeRecyclerView extends RecyclerView {

    public boolean dragEnabled = true; // 用来控制是否禁止拖拽.
    /**
     * Last decision of onInterceptTouchEvent; onTouchEvent drops every event while it is false.
     */
    public boolean intercepting;

    public HomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1 || !dragEnabled) {
            // 多指触控和禁止拖拽
            intercepting = false;
            return false;
        }
        // 手动拦截状态
        boolean intercept = true;
        // With no callback, every single-pointer event is offered to RecyclerView's own
        // interception.
        if (interceptCallback != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                ScrollSyncInterceptor interceptor = (ScrollSyncInterceptor) interceptCallback;
                boolean scrolling = interceptor.otherListener.isScrolling();
                boolean secondaryIdle;
                if (scrolling) {
                    ScrollSyncListener secondarySync = interceptor.otherListener;
                    // State 1 is RecyclerView's SCROLL_STATE_DRAGGING, so a scrolling other list
                    // counts as idle only while it settles rather than being dragged, and isn't
                    // busy.
                    secondaryIdle = secondarySync.scrollState != 1 && !secondarySync.isBusy();
                } else {
                    secondaryIdle = false;
                }
                HomeBannerController controller;
                // The down is accepted when the other list is still or only settling, neither
                // listener is busy and the controller isn't auto-advancing; accepting selects both
                // lists and makes this one the active recycler.
                if ((!scrolling || secondaryIdle) && !interceptor.ownListener.isBusy()
                        && !interceptor.otherListener.isBusy() && !(controller = interceptor.controller).autoAdvancing) {
                    controller.lastTouchTime = System.currentTimeMillis();
                    interceptor.ownRecycler.setSelected(true);
                    interceptor.otherRecycler.setSelected(true);
                    interceptor.controller.activeRecycler = interceptor.ownRecycler;
                    ScrollSyncListener primarySync = interceptor.ownListener;
                    primarySync.wasScrolling = scrolling;
                    // If the other list was moving, this list's scroll is stopped first, so its
                    // offset is saved after motion ends.
                    if (scrolling) {
                        primarySync.ownRecycler.stopScroll();
                    }
                    primarySync.saveOffset();
                    interceptor.intercepting = true;
                    intercept = true;
                } else {
                    Log.w("TAG",
                            FileUtils.newStringBuilder("onInterceptDown endCalibrating: ").append(scrolling && !secondaryIdle).append(", ")
                            .append(interceptor.ownListener.isBusy()).append(", ").append(interceptor.otherListener.isBusy())
                            .append(", ").append(interceptor.controller.autoAdvancing)
                            .toString());
                    interceptor.intercepting = false;
                    intercept = false;
                }
                // Only when idle (state 0) and the down was accepted is the touch point tested
                // against each laid-out item; positions without a view are skipped.
                if (getScrollState() == 0) {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (intercept && layoutManager instanceof BannerLayoutManager && getAdapter() != null) {
                        BannerLayoutManager manager = (BannerLayoutManager) layoutManager;
                        float x = e.getX();
                        float y = e.getY();
                        boolean hit = false;
                        for (int position = 0; position < getAdapter().getItemCount(); position++) {
                            View view = manager.findViewByPosition(position);
                            if (view != null) {
                                float left = view.getX();
                                float top = view.getY();
                                float width = view.getWidth();
                                float height = view.getHeight();
                                if (x >= left && x <= left + width && y >= top && y <= top + height) {
                                    hit = true;
                                    break;
                                }
                            }
                        }
                        // RecyclerView intercepts an ACTION_DOWN made while settling and switches
                        // to dragging, so forcing state 2 makes a touch in a gap between items
                        // start a drag at once; if reflection fails, the touch is handled
                        // normally.
                        if (!hit) {
                            // 按下位置不在任何条目上时，通过反射把滚动状态设为 SETTLING
                            try {
                                Method declaredMethod = RecyclerView.class
                                        .getDeclaredMethod("setScrollState", int.class);
                                declaredMethod.setAccessible(true);
                                declaredMethod.invoke(this, 2);
                            } catch (Throwable ignored) {}
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moves follow the decision made on the down.
                intercept = ((ScrollSyncInterceptor) interceptCallback).intercepting;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The gesture's end is reported to the callback, whose return value decides this
                // last interception.
                intercept = ((ScrollSyncInterceptor) interceptCallback).onIntercept(false);
            }
        }
        intercepting = intercept;
        if (intercept) {
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refused gestures never reach RecyclerView's scrolling.
        if (event.getPointerCount() > 1 || !dragEnabled || !intercepting) {
            return false;
        }
        if (interceptCallback != null) {
            int action = event.getActionMasked();
            // Once this view intercepts, later events arrive here instead of at
            // onInterceptTouchEvent, so the end is reported here too; the return value is ignored.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ((ScrollSyncInterceptor) interceptCallback).onIntercept(false);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setEnableDrag(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * 手动拦截滑动事件
     */
    public InterceptCallback interceptCallback;

    public void setOnInterceptCallback(InterceptCallback callback) {
        this.interceptCallback = callback;
    }

    public interface InterceptCallback {
        boolean onIntercept(boolean touching);
    }

}
