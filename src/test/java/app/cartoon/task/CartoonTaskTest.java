/*
 * Drives the style task through its upload, commit and download stages against a local
 * CartoonServer, and checks both the success path and the failure path. The static task helper
 * builds a configured CartoonTask on the demo photo with a Listener, whose result field is the
 * only state the tests poll; EditCartoonTaskTest reuses this Listener. Each test starts the task's
 * handler, then polls with waitFor while idling the main looper, since the task's callbacks are
 * run there.
 */
package app.cartoon.task;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calvinia.face.app.cn.R;

import java.io.File;



import app.dialog.ConfirmDialog2;
import app.editserver.cartoon.TaskCallback;
import app.editserver.result.EditPathParam;
import local.server.CartoonServer;
import prilaren.com.pack.bean.CartoonGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The style task's stages against the local processing server: upload, commit, download. */
@RunWith(RobolectricTestRunner.class)
public class CartoonTaskTest {

    /** Records the delivered result; the tasks of both cartoon screens report through it. */
    public static class Listener implements TaskCallback {
        /**
         * Stays null until onResult runs; the tests poll it to know the run has ended.
         */
        public EditPathParam result;

        @Override
        public boolean isActivityGone() {
            // Always false, so the task never sees the screen as gone.
            return false;
        }

        @Override
        public void onProgress(int startProgress, int indexAndStepProgress, int endProgress) {
        }

        @Override
        public void onStageBegin(int state) {
        }

        @Override
        public void onStageEnd(int state) {
        }

        @Override
        public boolean canCancel() {
            // Always false, so the task is never offered a cancel.
            return false;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onResult(EditPathParam paramPath) {
            result = paramPath;
        }
    }

    /**
     * Builds a task on the demo photo, with an empty CartoonGroup set before init, cartoonType 1
     * and setFullModel switched on; the caller still has to call startHandler.
     */
    static CartoonTask task(Listener listener) throws Exception {
        File photo = FaceRecognitionTest.demoPhoto();
        CartoonTask task = new CartoonTask(RuntimeEnvironment.getApplication());
        task.cartoonGroup = new CartoonGroup();
        task.init(photo.getPath(), photo.getPath(), listener);
        task.taskData.cartoonType = 1;
        task.setFullModel(true, 0, 0, 0);
        return task;
    }

    @Test
    public void theStagesRunThroughToTheServersResult() throws Exception {
        // The server listens on the port of cartoon_server_url, the address the task's client
        // calls; finally stops it so the port is free for the next test.
        CartoonServer server = new CartoonServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cartoon_server_url)).getPort());
        try {
            Listener listener = new Listener();
            CartoonTask task = task(listener);
            task.startHandler();
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return listener.result != null;
            });
            // The run must end on stage 11 with all three progress flags set.
            assertEquals(11, task.taskData.stage);
            assertTrue(task.isTaskUploaded && task.isTaskProcessed && task.isTaskFinished);
            assertNotNull(BitmapFactory.decodeFile(listener.result.resultForServerPath));
            // One run leaves exactly two files on the server.
            assertTrue(server.files().size() == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedUploadAsksToTryAgain() throws Exception {
        Listener listener = new Listener();
        CartoonTask task = task(listener);
        task.startHandler();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return task.isFailure;
        });
        // After the failure, taskState reads 4.
        assertEquals(4, task.taskState);
        // The ConfirmDialog2 retry prompt is shown through the main looper, so the wait keeps
        // idling it.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog2;
        });
    }
}
