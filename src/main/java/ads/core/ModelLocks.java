/*
 * Holds one eagerly created shared object whose monitor callers can synchronize on, reached
 * through INSTANCE or getInstance.
 */
package ads.core;

public class ModelLocks {
    public static final ModelLocks INSTANCE = new ModelLocks();
    public final Object lock;

    public ModelLocks() {
        lock = new Object();
    }

    public static ModelLocks getInstance() {
        return INSTANCE;
    }
}
