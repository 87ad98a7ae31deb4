package app.openapi.common.dispatch;

import android.os.Bundle;

import app.openapi.callback.MessageDispatcher;
import app.openapi.callback.MessageRouter;

/**
 * Takes the messages that are not shares (types 1 and 2, authorization); this app sends no
 * authorization requests, so none of them is handled.
 */
public class DefaultDispatcher implements MessageDispatcher {
    @Override
    public boolean dispatch(int type, Bundle extra, MessageRouter router) {
        return false;
    }
}
