package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which no registry serves: the members the app calls,
 * no ad network. Every load answers at once, on the main thread, with a plain placeholder ad view
 * (a grey box saying "Ad" with a "Skip" button), so the shown and closed paths of the app run.
 */
public final class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Covers the activity with the placeholder until its Skip is pressed. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        // The real SDK plays this ad in an activity of its own, while here it is a view over the
        // content, and scene and sceneName go unused.
        ViewGroup content = activity.findViewById(android.R.id.content);
        android.view.View[] shown = new android.view.View[1];
        shown[0] = TTAdNative.placeholder(activity, () -> {
            content.removeView(shown[0]);
            if (listener != null) {
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
        content.addView(shown[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onAdShow();
    }
}
