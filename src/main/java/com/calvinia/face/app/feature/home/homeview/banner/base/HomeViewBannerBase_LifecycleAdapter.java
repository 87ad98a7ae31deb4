/*
 * Forwards lifecycle events to a HomeViewBannerBase: ON_START calls restartLoop, ON_STOP calls
 * stopLoop, and other events do nothing.
 */
package com.calvinia.face.app.feature.home.homeview.banner.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeViewBannerBase_LifecycleAdapter implements GeneratedAdapter {
    public final HomeViewBannerBase mReceiver;

    public HomeViewBannerBase_LifecycleAdapter(HomeViewBannerBase receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No method here listens to every event, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the call runs only if the logger approves this method for the current
            // event, so it runs at most once per event.
            if (!hasLogger || logger.approveCall("restartLoop", 1)) {
                mReceiver.restartLoop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopLoop", 1)) {
                mReceiver.stopLoop();
            }
            return;
        }
    }
}
