package e.m.a.a.render.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.ScreenUtils;
import e.n.a.a.a.a.e_2;
import e.n.a.a.a.a.f_2;
import e.n.a.a.a.b.b;

/**
 * Refresh header that shows an animated image while refreshing and clears it once refreshing
 * finishes.
 */
public class LoadingHeader extends LinearLayout implements e.n.a.a.a.a.c_2 {

    public ImageView imageView;

    public LoadingHeader(Context context) {
        super (context, null, 0);

        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(getContext());
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dpToPx(100.0F));
        addView(imageView, params);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public e.n.a.a.a.b.c_2 getSpinnerStyle() {
        // The spinner style is the constant d of c_2.
        return e.n.a.a.a.b.c_2.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void h(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void d(float percent, int offset, int headerHeight) {

    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int extendHeight) {

    }

    /**
     * Loads the loading animation from the app assets into the image view; load failures are only
     * logged.
     */
    @Override
    public void n(@NonNull f_2 refreshLayout, int height, int extendHeight) {
        if (imageView == null || getContext() == null) {
            return;
        }
        try {
            e.e.a.c_2.f(getContext())
                    .p("file:///android_asset/res/loading/loading2.webp")
                    .H(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void i(@NonNull e_2 refreshLayout, int height, int extendHeight) {

    }

    /**
     * Clears the image from the view; returns 0 whether or not it succeeded.
     */
    @Override
    public int f(@NonNull f_2 refreshLayout, boolean success) {
        if (imageView == null) {
            return 0;
        }
        try {
            e.e.a.c_2.f(getContext()).m(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void l(@NonNull f_2 refreshLayout, @NonNull b oldState, @NonNull b newState) {

    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public boolean c(boolean b) {
        return false;
    }
}
