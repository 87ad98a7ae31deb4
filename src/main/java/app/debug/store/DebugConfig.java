/*
 * Holds one global flag that DebugHelper.record checks before forwarding events.
 */
package app.debug.store;

public class DebugConfig {

    public static boolean enabled;
}
