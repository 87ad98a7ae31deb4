/*
 * Exercises the cartoon edit screen end to end against a local cartoon server: a face is handed
 * on, the style result is fetched, a background is picked and the save hands on to the result
 * screen. showResult builds the activity and idles the main looper until the bottom bar appears,
 * which marks a finished server round trip. The server is started per test through startServer,
 * and the @After stops it only if it was started and clears the shared network-error hook. The
 * retry test leaves the server down at first so the upload fails, then starts it before retrying.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import app.home.listener.HomeToonRepository;

import java.io.File;

import app.data.HomeCartoonHolder;
import app.editserver.result.EditPathParam;
import prilaren.com.pack.bean.bgres.BgResItem;
import app.dialog.ConfirmDialog2;
import local.server.CartoonServer;
import modules.kit.network.ErrorDialogConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cartoon edit screen: reached from a face, runs the style through the server, picks a background, saves. */
@RunWith(RobolectricTestRunner.class)
public class EditServerActivityTest {

    CartoonServer server;

    /**
     * Puts the last type 0 item in the shared holder, because the screen reads its style from
     * there.
     */
    @Before
    public void cartoonItem() {
        HomeToonRepository.getInstance().loadConfig();
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            if (item.type == 0) {
                HomeCartoonHolder.INSTANCE.homeItem = item;
            }
        }
    }

    @After
    public void stopServer() {
        ErrorDialogConfig.getInstance().onNetworkError = null;
        if (server != null) {
            server.stop();
        }
    }

    void startServer() throws Exception {
        // The port comes from the cartoon_server_url string, so the screen's requests land on this
        // server.
        server = new CartoonServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cartoon_server_url)).getPort());
    }

    /**
     * The bottom bar becoming visible is the sign the server result has been rendered. Idling in
     * the poll delivers the callbacks posted from the upload thread.
     */
    static EditServerActivity showResult(Intent intent) throws InterruptedException {
        EditServerActivity screen = Robolectric.buildActivity(EditServerActivity.class, intent).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.binding.llBottom.getVisibility() == View.VISIBLE;
        });
        return screen;
    }

    @Test
    public void aFaceRunsThroughTheServerAndItsResultTakesABackgroundAndIsSaved() throws Exception {
        startServer();
        Intent[] next = {FaceRecognitionTest.handOnFromTheDemoFace()};
        assertEquals(EditServerActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(next[0].getStringExtra("imagePath")).exists());

        EditServerActivity screen = showResult(next[0]);
        assertEquals(View.GONE, screen.binding.llProgress.getVisibility());
        // no action bar over the screen's own top bar, whose icons keep their size under the status bar padding
        assertNull(screen.getSupportActionBar());
        // The top bar's height must equal its status-bar padding plus the back icon's height, so
        // the padding adds to the bar rather than shrinking the icons.
        assertEquals(screen.binding.rlTopBar.getPaddingTop() + screen.binding.ivBack.getLayoutParams().height,
                screen.binding.rlTopBar.getHeight());
        assertTrue(new File(screen.renderer.result.resultForServerPath).exists());
        // The renderer works on the same EditPathParam object as the screen, not a copy, so the
        // paths it fills are the ones handed on.
        assertSame(screen.pathParam, screen.renderer.result);
        // back and save once, in the top bar
        assertTrue(screen.findViewById(R.id.iv_save).isShown());
        assertFalse(screen.findViewById(R.id.iv_save_2).isShown() || screen.findViewById(R.id.iv_back_2).isShown());

        // a tap on the gradient of the panel puts it under the result
        screen.binding.bgPanel.binding.rvList.measure(0, 0);
        screen.binding.bgPanel.binding.rvList.layout(0, 0, 1000, 200);
        screen.binding.bgPanel.binding.rvList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(screen.binding.bgPanel.adapter.items.get(0), screen.selectedBgItem);
        assertSame(screen.selectedBgItem, screen.renderer.bgRes);
        assertEquals(1, screen.selectedBgItem.bgType);

        // the save's render, from which the compare pictures of the result screen's tabs 2-4 are made
        screen.onResultRendered(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.savedPath != null;
        });
        assertTrue(new File(screen.savedPath).length() > 0);
        // the saved picture goes on to the result screen with the task's files and the background
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditServerResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(screen.savedPath, result.getStringExtra("imagePath"));
        assertEquals(screen.pathParam.resultForServerPath, ((EditPathParam) result.getSerializableExtra("pathParam")).resultForServerPath);
        assertEquals(1, ((BgResItem) result.getSerializableExtra("selectedBgResItem")).bgType);
        EditPathParam handed = (EditPathParam) result.getSerializableExtra("pathParam");
        for (String tab : new String[] {handed.resultPath1, handed.resultPath2}) {
            // Tabs 1 and 2 come out 1024 wide, while tab 3 is 2048 by 1024, twice as wide as it is
            // tall.
            assertEquals(1024, BitmapFactory.decodeFile(tab).getWidth());
        }
        assertEquals(2048, BitmapFactory.decodeFile(handed.resultPath3).getWidth());
        assertEquals(1024, BitmapFactory.decodeFile(handed.resultPath3).getHeight());
    }

    @Test
    public void theOlderAndYoungerItemsRunThroughTheAgeChangeRequests() throws Exception {
        startServer();
        // Type 1 and type 2 are run in turn, each with its own screen. The age request's
        // inferParam differs by type: 80 for type 1 and 10 for type 2.
        for (int type = 1; type <= 2; type++) {
            for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
                if (item.type == type) {
                    HomeCartoonHolder.INSTANCE.homeItem = item;
                }
            }
            EditServerActivity screen = showResult(new Intent(RuntimeEnvironment.getApplication(), EditServerActivity.class)
                    .putExtra("imagePath", FaceRecognitionTest.demoPhoto().getPath()));
            assertEquals(type == 1 ? 80 : 10, screen.firstUploadTask.ageTask.inferParam);
            assertTrue(new File(screen.renderer.result.resultForServerPath).exists());
        }
    }

    /**
     * No server has been started yet, so the first upload fails and the screen keeps its progress
     * bar behind the failure dialog.
     */
    @Test
    public void aFailedUploadAsksToTryAgainAndTheRetryShowsTheResult() throws Exception {
        File photo = FaceRecognitionTest.demoPhoto();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditServerActivity.class)
                .putExtra("imagePath", photo.getPath());
        EditServerActivity screen = Robolectric.buildActivity(EditServerActivity.class, intent).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing();
        });
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.failed_to_upload), dialog.binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.llProgress.getVisibility());

        // The server is started only now, so the retry from the positive button is the request
        // that succeeds.
        startServer();
        dialog.binding.positiveButton.performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.binding.llBottom.getVisibility() == View.VISIBLE;
        });
        assertTrue(new File(screen.renderer.result.resultForServerPath).exists());
    }
}
