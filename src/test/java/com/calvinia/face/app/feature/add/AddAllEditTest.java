/*
 * Drives the "+" editor, AddAllEditActivity, and its result screen, AddResultActivity, with photos
 * written as .raw files by rawPhoto. Each editor test opens the screen through editor, which waits
 * in settled for face detection on the shown image. It then taps an item in contentLinearLayout,
 * reads the started intent, feeds a result back with receiveResult, and checks pathParam, the
 * project size and the shared ConfigState. The @Before method resets static state that outlives a
 * test, and settled is called again at the end so no detection is left running. The result-screen
 * tests cover saving, sharing and the animated switch, with and without a ResourceServer.
 */
package com.calvinia.face.app.feature.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.io.File;

import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.face.edit.ConfigState;
import app.haircut.edit.HairStickerComposer;
import app.home.listener.HomeToonRepository;
import app.retouch.ui.render.FaceRetouchRenderFilter;
import app.util.FileUtils;
import local.server.ResourceServer;
import modules.kit.network.ErrorDialogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "+" editor and its result screen: faces found, a style's result taken in, saved, shared. */
@RunWith(RobolectricTestRunner.class)
public class AddAllEditTest {

    @Before
    public void theAddItem() {
        // the template folder and FileUtils' context are static and kept from the first test's
        // application
        BitmapUtils.appFilesDir = null;
        FileUtils.context = RuntimeEnvironment.getApplication();
        // a view's taps within a second of its last one are dropped, and the record is static
        app.click.ClickDebouncer.throttles.queue.clear();
        // HomeCartoonHolder is a singleton, so each test starts from the repository's default home
        // item rather than whatever the previous test left.
        HomeCartoonHolder.INSTANCE.homeItem = HomeToonRepository.getInstance().getDefaultItem();
    }

    /** The picked photo as the add album writes it: scaled and saved as a .raw file. */
    static String rawPhoto(String name, Bitmap bitmap) {
        // The name goes through tempPath and gets a .raw suffix; saveBitmap writes the bitmap
        // there, and the returned path is what the screens take as their image path.
        String path = BitmapUtils.tempPath(name) + ".raw";
        BitmapUtils.saveBitmap(bitmap, path);
        return path;
    }

    /**
     * setup runs the activity through to resumed, and the settled wait means callers see the first
     * detection finished.
     */
    static AddAllEditActivity editor(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAllEditActivity.class).putExtra("imagePath", path);
        AddAllEditActivity screen = Robolectric.buildActivity(AddAllEditActivity.class, intent).setup().get();
        settled(screen);
        return screen;
    }

    @Test
    public void aStyleResultReplacesThePhotoAndSaveOpensTheResultScreen() throws Exception {
        String photo = rawPhoto("userSrc", BitmapFactory.decodeFile(FaceRecognitionTest.demoPhoto().getPath()));
        AddAllEditActivity screen = editor(photo);
        // faceFlagMap is keyed by the shown bitmap; once detection has run, the demo photo's entry
        // is 1.
        assertEquals(Integer.valueOf(1), screen.faceFlagMap.get(screen.currentBitmap));

        // the first style (gender swap) opens the style screen on the current photo
        screen.binding.contentLinearLayout.getChildAt(0).performClick();
        // The style screen is started for a result and gets the current photo as oriPath.
        ShadowActivity.IntentForResult style = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddServerEditActivity.class.getName(), style.intent.getComponent().getClassName());
        assertEquals(photo, style.intent.getStringExtra("oriPath"));
        // Tapping the first style sets the fallback item, whose type is 0.
        assertEquals(0, HomeCartoonHolder.INSTANCE.fallbackItem.type);

        String result = rawPhoto("styled", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        // The result comes back on the same intent, so the screen sees the request it made.
        shadowOf(screen).receiveResult(style.intent, Activity.RESULT_OK, new Intent().putExtra("resultPath", result));
        // The result becomes the image, the previous photo is kept as lastPath, and the project
        // takes the result's width of 300.
        assertEquals(result, screen.pathParam.imagePath);
        assertEquals(photo, screen.pathParam.lastPath);
        assertEquals(300, screen.project.width);
        // One style has been applied; styleTypes records the index of the tapped item, 0 here,
        // just as 1 and 5 in the tests below.
        assertEquals(1, ConfigState.INSTANCE.count);
        assertEquals(Integer.valueOf(0), ConfigState.INSTANCE.styleTypes.get(0));

        screen.binding.saveView.performClick();
        // The save's work is posted, so the looper runs it before the next started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(result, next.getStringExtra("imagePath"));
        // The new image starts its own detection, which settled waits out.
        settled(screen);
    }

    /** Waits for the detection that the last image shown started, so no window changes after the test. */
    static void settled(AddAllEditActivity screen) throws Exception {
        // Ends when the current bitmap has a detection entry or the screen is waiting for a face,
        // then idles once more for what the finish posted.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.faceFlagMap.containsKey(screen.currentBitmap) || screen.waitingForFace;
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRetouchAndTheHairstyleOpenOnTheFaceFoundUnderTheirNamesAndTheHairIsApplied() throws Exception {
        String photo = rawPhoto("userSrc", BitmapFactory.decodeFile(FaceRecognitionTest.demoPhoto().getPath()));
        AddAllEditActivity screen = editor(photo);
        // as after a fresh start: no effect opened yet, no face handed to the hair composer
        HomeCartoonHolder.INSTANCE.fallbackItem = null;
        HairStickerComposer.getInstance().landmarks = null;

        // the beauty item (fifth) hands the face on, and the retouch screen accepts it under its name
        screen.binding.contentLinearLayout.getChildAt(4).performClick();
        // The retouch screen gets the current photo as imagePath.
        Intent retouch = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FaceRetouchActivity.class.getName(), retouch.getComponent().getClassName());
        assertEquals(photo, retouch.getStringExtra("imagePath"));
        FaceRetouchActivity retouchScreen = Robolectric.buildActivity(FaceRetouchActivity.class, retouch).setup().get();
        // Not finishing means the screen accepted the face it was handed.
        assertFalse(retouchScreen.isFinishing());
        // The retouch title shows the label of the tapped item.
        assertEquals(((TextView) screen.binding.contentLinearLayout.getChildAt(4)).getText(), retouchScreen.binding.tvTitle2.getText());
        // one compare button, the one of this flow
        assertTrue(retouchScreen.binding.btnCompare2.isShown());
        assertFalse(retouchScreen.binding.btnCompare.isShown());
        // the retouch's chain reads the 106-point face
        new FaceRetouchRenderFilter(retouchScreen.selectedFaceInfo, screen.currentBitmap.getWidth(), screen.currentBitmap.getHeight());

        // The sixth item opens the hair editor with the photo as userImagePath.
        screen.binding.contentLinearLayout.getChildAt(5).performClick();
        ShadowActivity.IntentForResult hair = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(HairEditActivity.class.getName(), hair.intent.getComponent().getClassName());
        assertEquals(photo, hair.intent.getStringExtra("userImagePath"));
        HairEditActivity hairScreen = Robolectric.buildActivity(HairEditActivity.class, hair.intent).setup().get();
        // The hair list is filled asynchronously, so the wait idles until its adapter exists.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return hairScreen.binding.bottomPanel.listAdapter != null;
        });
        // The hair screen takes the tapped item's label as its name.
        assertEquals(((TextView) screen.binding.contentLinearLayout.getChildAt(5)).getText(), hairScreen.binding.fallbackNameText.getText());
        // one back and one save, those of this flow's bar
        assertTrue(hairScreen.findViewById(R.id.iv_back_2).isShown() && hairScreen.findViewById(R.id.iv_save_2).isShown());
        assertFalse(hairScreen.findViewById(R.id.iv_back).isShown() || hairScreen.findViewById(R.id.iv_save).isShown());
        // a free hairstyle lands as a layer over the photo, placed on the face
        HairItem free = null;
        // Picks the first free item (pro 0); picked keeps it as an effectively final copy for the
        // lambdas below.
        for (HairItem item : hairScreen.binding.bottomPanel.listAdapter.items) {
            if (free == null && item.pro == 0) {
                free = item;
            }
        }
        HairItem picked = free;
        hairScreen.binding.bottomPanel.listAdapter.itemListener.onItemAction(0, picked);
        // Waiting on isFinishing too ends the wait early if the screen closes instead of adding
        // the layer.
        waitFor(() -> hairScreen.layerCache.get(picked.id) != null || hairScreen.isFinishing());
        assertFalse(hairScreen.isFinishing());
        // Two layers: the photo and the hairstyle.
        assertEquals(2, hairScreen.project.layers.size());
        RectF face = screen.faceState.faces.get(0).getRectF();
        // Converts the face box from the editor's bitmap coordinates to the project's: a 600-wide
        // project over a 1200-wide bitmap, for example, gives 0.5.
        float scale = hairScreen.project.width / (float) screen.currentBitmap.getWidth();
        // The hair layer's x lies between the scaled left and right edges of the face.
        assertTrue(hairScreen.project.layers.get(1).x > face.left * scale);
        assertTrue(hairScreen.project.layers.get(1).x < face.right * scale);

        // its save comes back to the "+" editor as the current photo
        hairScreen.onBitmapRendered(new ProgressDialog(hairScreen), Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return hairScreen.isFinishing();
        });
        // Hands the hair screen's result code and intent back to the editor, as the framework
        // would.
        shadowOf(screen).receiveResult(hair.intent, shadowOf(hairScreen).getResultCode(), shadowOf(hairScreen).getResultIntent());
        assertEquals(shadowOf(hairScreen).getResultIntent().getStringExtra("resultPath"), screen.pathParam.imagePath);
        // The index of the hair item, 5, is recorded as the style type.
        assertEquals(Integer.valueOf(5), ConfigState.INSTANCE.styleTypes.get(0));
        settled(screen);
    }

    @Test
    public void resetAsksAndBringsTheOriginalBackAndAPhotoWithoutAFaceOpensNoStyle() throws Exception {
        String photo = rawPhoto("userSrc", BitmapFactory.decodeFile(FaceRecognitionTest.demoPhoto().getPath()));
        AddAllEditActivity screen = editor(photo);
        // The second style item opens its screen, and the next line answers it with a blank
        // result.
        screen.binding.contentLinearLayout.getChildAt(1).performClick();
        String result = rawPhoto("styled", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("resultPath", result));
        assertEquals(Integer.valueOf(1), ConfigState.INSTANCE.styleTypes.get(0));
        // a photo without a face (the plain result) lets no style open
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // The blank result has no face, so detection leaves the screen waiting for one.
            return screen.waitingForFace;
        });
        screen.binding.contentLinearLayout.getChildAt(1).performClick();
        // Without a face no style starts, and a ConfirmDialog appears instead.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // the compare button shows the untouched photo over the result while it is held
        screen.binding.fifthImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // ACTION_DOWN at (5, 5) shows previewImage, and ACTION_UP 10 ms later hides it.
        assertEquals(View.VISIBLE, screen.binding.previewImage.getVisibility());
        screen.binding.fifthImageView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, screen.binding.previewImage.getVisibility());

        // Reset asks through a ConfirmDialog2; confirming restores the original photo and empties
        // the style record.
        screen.binding.resetView.performClick();
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        dialog.binding.positiveButton.performClick();
        assertEquals(photo, screen.pathParam.imagePath);
        assertEquals(0, ConfigState.INSTANCE.count);
        assertTrue(ConfigState.INSTANCE.styleTypes.isEmpty());
        settled(screen);
    }

    @Test
    public void theResultGoesToTheGalleryAndTheShortVideoAppIsNotInstalled() throws Exception {
        String result = rawPhoto("styled", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddResultActivity.class).putExtra("imagePath", result);
        AddResultActivity screen = Robolectric.buildActivity(AddResultActivity.class, intent).setup().get();
        // The result picture is already loaded into the image view when the screen is created.
        assertNotNull(screen.binding.imageView.getDrawable());

        screen.binding.tvSave.performClick();
        // The gallery save finishes off the main thread and then sets savedPath.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.savedPath != null;
        });
        // The saved file is the 300-wide result.
        assertEquals(300, BitmapFactory.decodeFile(screen.savedPath).getWidth());

        // No app for rlDouyin is installed under Robolectric, so the tap shows the
        // app_not_installed toast.
        screen.binding.rlDouyin.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A down and an up at the same point, 10 ms apart, make a tap on slideShifter.
     */
    static void tapSwitch(AddResultActivity screen) {
        screen.binding.slideShifter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        screen.binding.slideShifter.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theSwitchPlaysTheOriginalThenTheResultAndOfflineItOffersARetry() throws Exception {
        String original = rawPhoto("userSrc", BitmapFactory.decodeFile(FaceRecognitionTest.demoPhoto().getPath()));
        String result = rawPhoto("styled", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        // originalPath gives the switch the picture that plays first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddResultActivity.class)
                .putExtra("imagePath", result).putExtra("originalPath", original);
        AddResultActivity screen = Robolectric.buildActivity(AddResultActivity.class, intent).setup().get();
        ResourceServer server = null;
        try {
            // without the resource server the template cannot be had
            tapSwitch(screen);
            // The template fetch fails, so errorLayout shows, the progress bar is hidden and no
            // project exists.
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return screen.binding.errorLayout.getVisibility() == View.VISIBLE;
            });
            assertEquals(View.GONE, screen.binding.progressBar.getVisibility());
            assertNull(screen.project);

            // The server listens on the port of resource_server_url, and tapping errorLayout
            // retries the fetch against it.
            server = new ResourceServer(Uri.parse(screen.getString(R.string.resource_server_url)).getPort());
            screen.binding.errorLayout.performClick();
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return screen.project != null;
            });
            assertEquals(View.GONE, screen.binding.errorLayout.getVisibility());
            assertTrue(screen.playing);
            assertEquals(View.VISIBLE, screen.binding.surfaceLayout.getVisibility());
            assertEquals(24f, screen.frameDuration, 0f);
            assertEquals(2f, screen.duration, 0f);
            // the original's layer plays first, the result's second, each from its own copy
            assertEquals(2, screen.project.layers.size());
            assertEquals(BitmapFactory.decodeFile(original).getWidth(),
                    BitmapFactory.decodeFile(screen.project.layers.get(0).getImagePathAbs(screen.project.id)).getWidth());
            assertEquals(300, BitmapFactory.decodeFile(screen.project.layers.get(1).getImagePathAbs(screen.project.id)).getWidth());

            // the video save exports through the engine; the surface-fed encoder never ends
            // here, so the export fails, its dialog closes and nothing is saved
            screen.binding.tvSave.performClick();
            // The save shows a ProgressDialog at once.
            ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(saving.isShowing());
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return !saving.isShowing();
            });
            // The failed export leaves savedPath unset and playback running.
            assertNull(screen.savedPath);
            assertTrue(screen.playing);

            // back on the picture the animation stops
            tapSwitch(screen);
            ShadowLooper.idleMainLooper();
            assertFalse(screen.playing);
            assertEquals(View.VISIBLE, screen.binding.imageLayout.getVisibility());
        } finally {
            // Cleared so that the error callback of a request still in flight shows no network
            // dialog after the test.
            ErrorDialogConfig.getInstance().onNetworkError = null;
            // server is still null when the test failed before the server was created.
            if (server != null) {
                server.stop();
            }
        }
    }
}
