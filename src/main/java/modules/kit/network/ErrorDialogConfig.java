/*
 * Holds one app-wide network-error hook. The field is volatile, so a hook set on one thread is
 * seen by the thread that reports the error.
 */
package modules.kit.network;

/**
 * The hook the network error reporter (common.net.NetworkHelper) calls when a request fails for
 * want of a network; the app sets it to its network-error dialog.
 */
public class ErrorDialogConfig {

    private static final ErrorDialogConfig instance = new ErrorDialogConfig();

    public volatile Runnable onNetworkError;

    public static ErrorDialogConfig getInstance() {
        return instance;
    }

    /** Runs the hook, if one is set. */
    public void notifyNetworkError() {
        // The field is read once, so a hook cleared elsewhere between the check and the call
        // cannot become a null call.
        Runnable hook = onNetworkError;
        if (hook != null) hook.run();
    }
}
