/*
 * Turns each connectivity broadcast into a 1 or a 0 for NetworkChangeListener. On receipt it asks
 * the system ConnectivityManager for the active network and reports 1 only when one exists and is
 * connected.
 */
package app.lib.feedback.refund;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network comes (state 1) or goes (state 0), from the system's
 * connectivity broadcast.
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Kept from construction; onReceive uses the context that comes with the broadcast instead.
     */
    public final Context context;
    public final NetworkChangeListener listener;

    public NetworkReceiver(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, giving 0. With a null
        // listener the broadcast is ignored.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (listener != null) listener.onNetworkChanged(info != null && info.isConnected() ? 1 : 0);
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int networkState);
    }
}
