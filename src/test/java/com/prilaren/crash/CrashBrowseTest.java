/*
 * Checks the debug crash browser under Robolectric. With DebugConfig.enabled set, a thread dies of
 * an uncaught exception. The browser opened afterwards must list that crash once, show its stack
 * in a dialog on tap, and, once its select box is clicked, drop it from the unresolved list and
 * show it as resolved in the other tab. The static flag and the recorder's shared crashLogs list
 * outlive the test, so the cleanup resets both.
 */
package com.prilaren.crash;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

import app.crash.CrashRecorder;
import app.debug.store.DebugConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A crash of the run, recorded while the debug tools are on, in the crash browser. */
@RunWith(RobolectricTestRunner.class)
public class CrashBrowseTest {

    @After
    public void debugOff() {
        DebugConfig.enabled = false;
        // The recorder is a singleton, so without clearing this list a later test would find this
        // crash already listed.
        CrashRecorder.getInstance().crashLogs.clear();
    }

    @Test
    public void crashIsRecordedUnresolvedAndResolvingMovesIt() throws Exception {
        DebugConfig.enabled = true;
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // Joining makes sure the thread has died, and its exception has been handled, before the
        // browser reads the recorded logs.
        crashing.join();

        CrashBrowseActivity browser = Robolectric.buildActivity(CrashBrowseActivity.class).setup().get();
        // Waiting on both counts covers the adapter having loaded and the list having laid out its
        // row, which is clicked next.
        waitFor(() -> browser.crashAdapter.getItemCount() == 1 && browser.recyclerView.getChildCount() == 1);
        assertEquals("java.lang.IllegalStateException: boom", browser.crashAdapter.logs.get(0).exception.exceptionClass
                + ": " + browser.crashAdapter.logs.get(0).exception.message);

        // tapping the row shows its stack
        browser.recyclerView.getChildAt(0).performClick();
        assertTrue(browser.dialog.isShowing());
        assertTrue(browser.dialog.logView.getText().toString().startsWith("boom"));
        browser.dialog.dismiss();

        // resolving it moves it to the resolved tab
        browser.recyclerView.getChildAt(0).findViewById(com.calvinia.face.app.cn.R.id.cb_select).performClick();
        waitFor(() -> browser.crashAdapter.getItemCount() == 0);
        browser.resolvedTab.performClick();
        waitFor(() -> browser.anrAdapter.getItemCount() == 1);
        assertTrue(browser.anrAdapter.logs.get(0).resolved);
    }
}
