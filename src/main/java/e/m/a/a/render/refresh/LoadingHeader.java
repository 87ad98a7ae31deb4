/*
 * Pull-to-refresh header for SmartRefreshLayout: a horizontally centred LinearLayout holding one
 * full-width ImageView 100 dp tall. When the refresh animation starts, Glide loads a webp image
 * from the app's assets into that view. When the refresh finishes, that load is cleared. The other
 * RefreshHeader callbacks do nothing, and onFinish returns 0 in every case.
 */
package e.m.a.a.render.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class LoadingHeader extends LinearLayout implements RefreshHeader {

    public ImageView imageView;

    public LoadingHeader(Context context) {
        // Built with no attribute set, so this header is created from code rather than XML.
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
    public SpinnerStyle getSpinnerStyle() {
        // The header stays fixed in front of the content.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // Skips the load when the view or context is missing. Glide exceptions are caught and
        // printed, so a failed image does not break the refresh.
        if (imageView == null || getContext() == null) {
            return;
        }
        try {
            Glide.with(getContext())
                    .load("file:///android_asset/res/loading/loading2.webp")
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (imageView == null) {
            return 0;
        }
        try {
            // Clearing cancels the request started in onStartAnimator and frees the image, so it
            // does not keep playing after the header closes.
            Glide.with(getContext()).clear(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    /**
     * The layout is told this header does not react to horizontal drags, which matches the empty
     * onHorizontalDrag.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public boolean c(boolean b) {
        return false;
    }
}
