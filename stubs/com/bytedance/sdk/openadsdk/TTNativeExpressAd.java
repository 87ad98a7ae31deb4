package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which no registry serves: the members the app calls,
 * no ad network. Every load answers at once, on the main thread, with a plain placeholder ad view
 * (a grey box saying "Ad" with a "Skip" button), so the shown and closed paths of the app run.
 */
public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context) {
        view = TTAdNative.placeholder(context, () -> {
            if (dislike != null) dislike.onSelected(0, "Skip", false);
        });
    }

    public void setSlideIntervalTime(int millis) {
    }

    /**
     * Render always succeeds here and reports the placeholder's own size once its posted task
     * runs, while a real render can fail through onRenderFail.
     */
    public void render() {
        view.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
    }
}
