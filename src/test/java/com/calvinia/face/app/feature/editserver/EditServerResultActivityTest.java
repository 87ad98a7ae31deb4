/*
 * Drives the cartoon result screen under Robolectric with the extras the edit screen's save would
 * hand it, built from small solid-colour PNGs written to temp paths. Each test builds the
 * activity, waits for the opening gallery save to fill slot 0 of savedPaths, then works one path:
 * the rating dialog and a tab with no picture, the side-by-side tab save and the exit prompt, the
 * video stage against a local resource server, and the video stage failing back to the pictures.
 * Static state kept between tests (the files folder, FileUtils' context, the click throttle, the
 * home item) is reset before each one. Main-looper idling inside the waits lets posted callbacks
 * run while background work finishes.
 */
package com.calvinia.face.app.feature.editserver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.click.ClickDebouncer;
import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.editserver.result.EditPathParam;
import app.home.listener.HomeToonRepository;
import app.ui.dialog.ReviewDialog;
import app.util.FileUtils;
import local.server.ResourceServer;
import modules.kit.network.ErrorDialogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cartoon result screen as the edit screen's save opens it: gallery save, rating, tab save, exit. */
@RunWith(RobolectricTestRunner.class)
public class EditServerResultActivityTest {

    /**
     * Runs before every test. The home item is picked after the resets because the screens read it
     * from the shared holder.
     */
    @Before
    public void cartoonItem() {
        // the template folder and FileUtils' context are static and kept from the first test's
        // application; each test has an application and files of its own
        BitmapUtils.appFilesDir = null;
        FileUtils.context = RuntimeEnvironment.getApplication();
        // the save button's fast-click guard reads the wall clock; each test taps it afresh
        ClickDebouncer.throttles.queue.clear();
        // There is no break, so when several items have type 0 the last one in the list wins.
        HomeToonRepository.getInstance().loadConfig();
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            if (item.type == 0) {
                HomeCartoonHolder.INSTANCE.homeItem = item;
            }
        }
    }

    /**
     * Writes a 64x64 bitmap filled with one colour to a fresh temp path and returns that path. The
     * distinct colours keep the source, result and tab pictures apart as files.
     */
    static String picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = BitmapUtils.newTempPath() + ".png";
        BitmapUtils.saveBitmap(bitmap, path);
        return path;
    }

    /** The extras EditServerActivity's save hands on. */
    static Intent savedCartoon() {
        // The server source is the same file as the source, so only three distinct pictures back
        // the path parameters.
        EditPathParam pathParam = new EditPathParam();
        pathParam.sourcePath = picture(0xFF808080);
        pathParam.sourceForServerPath = pathParam.sourcePath;
        pathParam.resultForServerPath = picture(0xFF3060C0);
        pathParam.resultPath3 = picture(0xFFC06030);
        return new Intent(RuntimeEnvironment.getApplication(), EditServerResultActivity.class)
                .putExtra("pathParam", pathParam)
                .putExtra("faceCropData", (java.io.Serializable) new FaceCropData())
                .putExtra("imagePath", picture(0xFF30C060));
    }

    @Test
    public void theSavedPictureGoesToTheGalleryAndTheRatingDialogFollowsAndCloses() throws Exception {
        // The imagePath extra is the picture the gallery save is expected to write, so the asserts
        // below compare against it.
        Intent intent = savedCartoon();
        EditServerResultActivity screen = Robolectric.buildActivity(EditServerResultActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        // The screen copies the imagePath extra into its path parameters as the preprocessed
        // picture.
        assertEquals(intent.getStringExtra("imagePath"), screen.pathParam.preProcessedPic);

        // the gallery save's "Saved" message closes after a second and the rating dialog follows
        waitFor(() -> screen.savedPaths.get(0) != null);
        assertEquals(intent.getStringExtra("imagePath"), screen.savedPaths.get(0));
        // Advancing the main looper 1100 ms carries it just past the one second the "Saved"
        // message stays, so the rating dialog is the latest dialog after this.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ReviewDialog dialog = (ReviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rating bar's parent holds the dialog's rows, and its third child is the button row.
        // Clicking that row's first button must dismiss the dialog.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) dialog.ratingBar.getParent()).getChildAt(2);
        ((Button) buttons.getChildAt(0)).performClick();
        assertFalse(dialog.isShowing());

        // a tab whose snapshot gives no picture says so and closes its progress dialog
        screen.binding.rlCompare2.performClick();
        screen.binding.tvSave.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(null, screen.savedPaths.get(1));
    }

    @Test
    public void theSideBySideTabSavesItsPictureAndLeavingWithoutASaveAsksFirst() throws Exception {
        Intent intent = savedCartoon();
        EditServerResultActivity screen = Robolectric.buildActivity(EditServerResultActivity.class, intent).setup().get();
        // the opening gallery save lands under the tab that is current when it ends
        waitFor(() -> screen.savedPaths.get(0) != null);
        screen.binding.rlCompare4.performClick();
        // The fourth compare tab is index 3, and its save is expected to write resultPath3.
        assertEquals(3, screen.currentIndex);
        screen.binding.tvSave.performClick();
        // Idling inside the poll runs the main-thread callbacks that finish the save. Without it
        // the background work could end while its result is never posted.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.savedPaths.get(3) != null;
        });
        assertEquals(screen.pathParam.resultPath3, screen.savedPaths.get(3));

        // with no video rendered the back asks before leaving
        screen.onBackPressed();
        ConfirmDialog2 exit = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(screen.isFinishing());
        exit.binding.positiveButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theVideoTabDownloadsItsAnimatedTemplateAndBuildsItsProject() throws Exception {
        // The server listens on the port taken from the resource_server_url string, so the
        // screen's template download reaches it.
        ResourceServer server = new ResourceServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.resource_server_url)).getPort());
        ActivityController<EditServerResultActivity> controller = Robolectric.buildActivity(EditServerResultActivity.class, savedCartoon()).setup();
        EditServerResultActivity screen = controller.get();
        try {
            waitFor(() -> screen.savedPaths.get(0) != null);
            // a tap on the picture/video switch moves it to the video stage
            tapSwitch(screen);
            assertTrue(screen.isVideoMode());
            // Switching to video starts task 102, the facemorph1 template. The wait ends only once
            // that task's project has been built.
            assertEquals(102, screen.currentTaskId);
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return screen.projects.get(102) != null;
            });
            assertTrue(screen.currentTask.isSuccess());
            assertEquals(2_000_000L, screen.currentTask.getDuration());
            assertEquals(1, screen.projects.get(102).layers.size());
            // The template is unpacked under the app's files folder, which the reset in the
            // @Before makes specific to this test.
            assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "template/animate/facemorph1/frame.png").exists());
            assertEquals(View.GONE, screen.binding.clLoadingVideo.getVisibility());

            // the video save exports the project through the engine into an MP4 of the cache; the
            // surface-fed encoder never ends here, so the export fails and its dialog closes
            screen.binding.tvSave.performClick();
            ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(saving.isShowing());
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return !saving.isShowing();
            });
            // The export still leaves one MP4 in the external cache dir even though it fails. The
            // exporter list being empty shows the failed exporter was removed.
            File[] exported = RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".mp4"));
            assertEquals(1, exported.length);
            assertTrue(AnimateExporterHelper.getInstance().glVideoExporterList.isEmpty());
            assertEquals(null, screen.savedPaths.get(102));
        } finally {
            // The activity is torn down before the server stops and before the singleton's
            // network-error hook is cleared, so the hook does not carry into the next test.
            controller.pause().stop().destroy();
            ErrorDialogConfig.getInstance().onNetworkError = null;
            server.stop();
        }
    }

    @Test
    public void withoutTheTemplatesBothVideoTasksFailAndTheScreenGoesBackToThePictures() throws Exception {
        ActivityController<EditServerResultActivity> controller = Robolectric.buildActivity(EditServerResultActivity.class, savedCartoon()).setup();
        EditServerResultActivity screen = controller.get();
        try {
            waitFor(() -> screen.savedPaths.get(0) != null);
            // offline, the switch stays on the pictures and says so
            ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            // A null active network makes the screen see itself as offline. The previous info is
            // kept and restored so the later tap can go online.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            tapSwitch(screen);
            ShadowLooper.idleMainLooper();
            assertFalse(screen.isVideoMode());
            assertEquals(screen.getString(R.string.network_error_retry), ShadowToast.getTextOfLatestToast());
            shadowOf(connectivity).setActiveNetworkInfo(online);

            tapSwitch(screen);
            assertTrue(screen.isVideoMode());
            // no resource server: facemorph1 fails, the screen falls back to VideoTemplate1, which
            // fails too, and the picture stage comes back
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return !screen.isVideoMode();
            });
            // The screen fell back from task 102 to 101, so 101 is current and both tasks end up
            // failed.
            assertEquals(101, screen.currentTaskId);
            assertTrue(screen.tasks.get(102).isFailed() && screen.tasks.get(101).isFailed());
            assertTrue(screen.binding.tvSavePic.isSelected());
            assertEquals(View.VISIBLE, screen.binding.llCompare.getVisibility());
        } finally {
            ErrorDialogConfig.getInstance().onNetworkError = null;
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sends a DOWN and an UP at the same point 10 ms apart, so the switch sees a tap rather than a
     * drag.
     */
    static void tapSwitch(EditServerResultActivity screen) {
        screen.binding.slidePivVid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        screen.binding.slidePivVid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
