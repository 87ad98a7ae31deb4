package app.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import c.a.a.b.g.h_2;

/**
 * CacheCleaner keeps the server paths of the user's uploaded photos and results, so that the
 * settings can have them deleted later (also after a restart: they are kept in preferences). On its
 * own thread, msgClear records one path and msgDelete saves the list after a deletion emptied it.
 */
public enum CartoonCallbackHelper {
    CacheCleaner;

    public static final String PREFS = "cartoon_cache";
    public static final String KEY = "pendingPaths";

    public final int msgClear = 1;
    public final int msgDelete = 2;
    public final List<String> pendingPaths = new CopyOnWriteArrayList<>();
    public Handler handler;

    CartoonCallbackHelper() {
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        try {
            JSONArray saved = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                pendingPaths.add(saved.getString(i));
            }
        } catch (org.json.JSONException ignored) {
            // an unreadable list starts empty
        }
    }

    static SharedPreferences prefs() {
        return h_2.j == null ? null : h_2.j.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void initHandler() {
        if (handler != null) return;
        HandlerThread thread = new HandlerThread("cartoon-cache");
        thread.start();
        handler = new Handler(thread.getLooper(), this::handle);
    }

    /** Records the server path of an upload or a result, to be deleted on request. */
    public void clean(String url) {
        if (url == null || url.isEmpty()) return;
        initHandler();
        handler.sendMessage(handler.obtainMessage(msgClear, url));
    }

    boolean handle(Message message) {
        if (message.what == msgClear && !pendingPaths.contains((String) message.obj)) {
            pendingPaths.add((String) message.obj);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, new JSONArray(pendingPaths).toString()).apply();
        }
        return true;
    }
}
