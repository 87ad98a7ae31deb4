/*
 * Serves one lazily built PrefsStore: getInstance builds it once and initialises it with
 * FileUtils.context, and the getters and setters then read and write its keys. FileUtils.context
 * must be set before the first call.
 */
package app.config;

import app.core.PrefsStore;
import app.util.FileUtils;

/**
 * The app's channel and its per-install values: launch count, review state and config numbers,
 * kept in the "app_channel" preferences.
 */
public class AppChannel extends PrefsStore {

    /** The channel of this build, as the ad and purchase code name it. */
    public static final String CHANNEL = "cn";

    /**
     * volatile, so a thread that reads a non-null instance outside the lock sees it fully built.
     */
    private static volatile AppChannel instance;

    public static AppChannel getInstance() {
        if (instance == null) {
            synchronized (AppChannel.class) {
                if (instance == null) {
                    AppChannel channel = new AppChannel();
                    channel.init(FileUtils.context);
                    // Published only after init, so another thread's unlocked fast path never gets
                    // a store that has not been initialised.
                    instance = channel;
                }
            }
        }
        return instance;
    }

    @Override
    public String name() {
        return "app_channel";
    }

    public String getChannel() {
        return CHANNEL;
    }

    public int getLaunchCount() {
        // Reads 0 until setLaunchCount has first been called.
        return getInt("launchCount", 0);
    }

    public void setLaunchCount(int count) {
        putInt("launchCount", count);
    }

    /** -1 once the user has answered the review prompt. */
    public void setReviewState(int state) {
        putInt("reviewState", state);
    }
}
