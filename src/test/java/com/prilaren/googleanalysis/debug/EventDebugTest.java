/*
 * Robolectric tests of the debug tools for analytics events: the hidden menu opened from the home
 * screen, the screens that browse and pick recorded events, the floating newest-event window, the
 * order of versions, and saving to a JSON file. Before switches on the static debug flag and the
 * record manager's switches; After switches them off and clears the manager's lists. The manager
 * handles records on its executor, so the tests wait with waitFor, or block on a submitted task,
 * before they check anything. Event names are expected back with spaces or hyphens turned into
 * underscores, so "album-open" comes back as "album_open".
 */
package com.prilaren.googleanalysis.debug;


import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.appkit.analytics.debug.floatview.FloatViewManager;
import com.calvinia.face.app.feature.home.MainActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import app.data.EventLogger;
import app.debug.DebugHelper;
import app.debug.menu.DebugMenuDialog;
import app.debug.menu.DebugMenuState;
import app.debug.store.DebugConfig;
import app.debug.store.DebugRecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analytics event debugger, with the debug flags turned on by the test. */
@RunWith(RobolectricTestRunner.class)
public class EventDebugTest {

    /**
     * The manager is a single instance shared by all tests, which is why After has to clear what
     * each test records.
     */
    private final DebugRecordManager manager = DebugRecordManager.getInstance();

    @Before
    public void debugOn() {
        DebugConfig.enabled = true;
        manager.enabled = true;
        manager.eventsEnabled = true;
    }

    @After
    public void debugOff() throws Exception {
        DebugConfig.enabled = false;
        manager.enabled = false;
        manager.eventsEnabled = false;
        // The clearing runs on the manager's executor, after any recording still queued there.
        // get() blocks until it has finished, so the next test starts with empty lists.
        manager.executor.submit(() -> {
            manager.eventRecords.clear();
            manager.versionRecords.clear();
            manager.eventKeys.clear();
            manager.pendingEvents.clear();
        }).get();
    }


    @Test
    public void fiveTapsOnHomeOpenTheMenuAndItsEventDebugging() {
        // A static flag, reset in finally so that it is off for the other tests even after a
        // failure.
        DebugMenuState.debugEnabled = true;
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Five clicks on the top bar are what open the debug menu as a dialog.
            for (int i = 0; i < 5; i++) home.homeView.getTopBar().performClick();
            DebugMenuDialog menu = (DebugMenuDialog) ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            menu.findViewById(app.res.IdRes.tv_event_debug).performClick();
            assertEquals(EventSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            DebugMenuState.debugEnabled = false;
        }
    }

    @Test
    public void recordedEventsShowNewestFirstAndClear() throws Exception {
        DebugHelper.recordOldVersion("home open");
        // Two events are recorded, the second one last, so showing newest first puts album_open at
        // index 0.
        EventLogger.logEvent("album-open", "1.2");
        EventBrowseActivity browser = Robolectric.buildActivity(EventBrowseActivity.class).setup().get();
        waitFor(() -> browser.adapter.getItemCount() == 2);
        assertEquals("album_open", browser.adapter.records.get(0).event);

        // Clearing is not immediate, so the test waits for the list to become empty.
        browser.findViewById(app.lib.debugui.DebugIds.btn_clear).performClick();
        waitFor(() -> browser.adapter.getItemCount() == 0);
    }

    @Test
    public void pickerListsVersionsSearchesAndSwitchesRecording() throws Exception {
        DebugHelper.recordOldVersion("home open");
        DebugHelper.recordOldVersion("album open");
        EventSelectActivity picker = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        // Both events are recorded through recordOldVersion, so they land in one version row that
        // holds two events.
        waitFor(() -> picker.versionAdapter.getItemCount() == 1);
        assertEquals(2, picker.versionAdapter.versions.get(0).eventList.size());

        // Searching for "album" leaves only the matching event in that row.
        picker.keywordInput.setText("album");
        picker.searchButton.performClick();
        waitFor(() -> picker.versionAdapter.versions.get(0).eventList.size() == 1);
        assertEquals("album_open", picker.versionAdapter.versions.get(0).eventList.get(0).event);

        // The switch turns recording off, from the on state set in Before.
        picker.debugSwitchView.performClick();
        assertEquals(false, manager.eventsEnabled);
    }

    @Test
    public void aReopenedFilterShowsNoTickFromItsLastPick() throws Exception {
        DebugHelper.record("home open", "1.2");
        EventSelectActivity picker = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        waitFor(() -> picker.versionAdapter.getItemCount() == 1);
        // Opens the version filter dialog, and idling the main looper lets its list lay out its
        // rows.
        picker.filterView.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = picker.overlayDialog.findViewById(app.lib.debugui.DebugIds.rv_versions);
        CheckBox box = rows.getChildAt(0).findViewById(com.appkit.res.ViewIds.cb_select);
        box.performClick();
        // Ticking the only row, version 1.2, puts that version into the dialog's selection.
        assertEquals(Arrays.asList("1.2"), picker.overlayDialog.selectedVersions);
        picker.overlayDialog.findViewById(app.lib.debugui.DebugIds.btn_ok).performClick();

        // the filter starts again with nothing picked, and its row says so
        picker.filterView.performClick();
        ShadowLooper.idleMainLooper();
        // rows is the list found when the filter first opened, so this check expects the reopened
        // filter to reuse the same list view.
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(com.appkit.res.ViewIds.cb_select)).isChecked());
    }

    @Test
    public void newestEventWindowShowsTheNewestEvent() throws Exception {
        DebugHelper.appContext = RuntimeEnvironment.getApplication();
        EventSelectActivity picker = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        // without the overlay permission the switch sends the user to the system's permission screen
        picker.newestEventView.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(picker).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(picker).getNextStartedService());
        // Once overlays are allowed, the switch turns the window flag on and starts the float-view
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        picker.newestEventView.performClick();
        picker.newestEventView.performClick();
        assertTrue(manager.floatWindowEnabled);
        Intent started = shadowOf(picker).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds and creates
        // FloatViewService itself from the recorded intent.
        Robolectric.buildService(FloatViewService.class, started).create();

        DebugHelper.recordOldVersion("share click");
        // The event is recorded after the service is running, and the test waits until the
        // floating view shows its name.
        waitFor(() -> FloatViewManager.getInstance().displayView != null
                && "share_click".contentEquals(FloatViewManager.getInstance().displayView.getText()));
        // After does not reset this flag, so the test turns it off itself.
        manager.floatWindowEnabled = false;
    }

    @Test
    public void versionsSortByTheirNumbers() {
        VersionRecord older = new VersionRecord();
        older.version = "1.9";
        VersionRecord newer = new VersionRecord();
        newer.version = "1.10";
        VersionRecord unknown = new VersionRecord();
        unknown.version = "old_version";
        List<VersionRecord> versions = Arrays.asList(unknown, older, newer);
        versions.sort(manager.versionComparator);
        // The newest version comes first, and versions are compared as numbers: 1.10 sorts before
        // 1.9 even though "1.10" is smaller as a string. A version that is not a number, such as
        // "old_version", sorts last.
        assertEquals(Arrays.asList(newer, older, unknown), versions);
    }

    @Test
    public void recordsAreWrittenAndReadBackAtTheNextStart() throws Exception {
        DebugHelper.appContext = RuntimeEnvironment.getApplication();
        manager.lastFlushTime = 0;
        DebugHelper.record("photo saved", "1.3");
        manager.flushRecords();
        File events = new File(RuntimeEnvironment.getApplication().getFilesDir(), "debug_event_record.json");
        // A file longer than two characters holds more than an empty JSON array or object, so a
        // record was written.
        waitFor(() -> events.exists() && events.length() > 2);

        // The in-memory records are cleared on the executor and then read back from the file, as a
        // fresh start would, so the checks prove the data came from disk.
        manager.executor.submit(() -> {
            manager.eventRecords.clear();
            manager.versionRecords.clear();
            manager.eventKeys.clear();
        }).get();
        manager.executor.submit(manager::readRecords).get();
        assertEquals("photo_saved", manager.eventRecords.get(0).event);
        assertEquals("1.3", manager.versionRecords.get(0).version);
        assertTrue(manager.eventKeys.containsKey("photo_saved"));
    }
}
