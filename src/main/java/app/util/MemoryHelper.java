/*
 * Asks the VM for a collection and for pending finalizers to run; neither call promises that
 * memory is freed.
 */
package app.util;

/**
 * Frees what memory the app can after an OutOfMemoryError, from any thread.
 */
public class MemoryHelper {

    public static void releaseMemory() {
        System.gc();
        System.runFinalization();
    }
}
