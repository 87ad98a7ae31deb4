/*
 * waitFor polls a condition every 50 ms while idling the main looper, so that callbacks posted
 * there by other threads run.
 */
package com.calvinia.face.app;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work of other threads (servers, executors) while the main looper runs what they post. */
public final class Waits {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, about 15 s; a condition that is already true returns at once, and
        // one still false at the end fails the assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
