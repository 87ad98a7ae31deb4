/*
 * Carries the caller key and context that ShareLauncher.share writes into every outgoing bundle,
 * plus a list of dispatchers seeded with one RequestDispatcher.
 */
package app.openapi.dispatch;

import android.content.Context;

import app.openapi.callback.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

public class DispatcherRegistry {
    public String callerKey;
    public Context context;

    public List<MessageDispatcher> dispatchers = new ArrayList<>();

    public DispatcherRegistry(Context context, String callerKey) {
        this.context = context;
        this.callerKey = callerKey;
        dispatchers.add(new RequestDispatcher());
    }
}
