/*
 * Abstract base of the home views. A subclass shows the items and supplies its top bar, while this
 * class keeps the context and hides its content through visibility.
 */
package com.calvinia.face.app.feature.home.homeview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.List;

/**
 * The home screen's view: it shows the effect items and hands their taps to the home screen
 * through its Callback; its top bar can be reached and its content hidden.
 */
public abstract class BaseHomeView extends FrameLayout {

    /** The home screen that the view's taps go to. */
    public interface Callback {
    }

    /** Where the view's taps go; set by setData. */
    public Callback callback;

    public final Context context;

    public BaseHomeView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Implementations are expected to keep the callback in the callback field.
     */
    public abstract void setData(List<HomeToonItem> items, Callback callback);

    public abstract View getTopBar();

    public void setContentHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the view's space in the layout, so hiding it does not
        // move its siblings.
        setVisibility(hidden ? INVISIBLE : VISIBLE);
    }
}
