/*
 * Runs the cartoon screen's CartoonTask end to end against a local CartoonServer and catches the
 * result with CartoonTaskTest's Listener. The task is built from the demo photo and the resource
 * group with id 100018. The test then starts its handler and polls, idling the main looper, until
 * the result arrives.
 */
package app.editserver.cartoon;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;

import android.net.Uri;

import com.calvinia.face.app.cn.R;

import java.io.File;



import app.effects.CartoonResources;
import app.cartoon.task.CartoonTaskTest;
import local.server.CartoonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cartoon screen's task: the style's round trip, enhance, cut-out and colour, then the result. */
@RunWith(RobolectricTestRunner.class)
public class EditCartoonTaskTest {

    @Test
    public void aStyleRunsThroughTheServerAndItsResultIsDelivered() throws Exception {
        CartoonServer server = new CartoonServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cartoon_server_url)).getPort());
        try {
            File photo = FaceRecognitionTest.demoPhoto();
            CartoonTaskTest.Listener listener = new CartoonTaskTest.Listener();
            CartoonTask task = new CartoonTask(RuntimeEnvironment.getApplication());
            // This init takes its group from CartoonResources as an argument, where the style task
            // has it set in a field beforehand.
            task.init(photo.getPath(), photo.getPath(), CartoonResources.instance.findByGroupId(100018), listener);
            task.startHandler();
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return listener.result != null;
            });
            // The run ends on stage 11, as the style task's does, and the result file exists on
            // disk.
            assertEquals(11, task.cartoonParam.stage);
            assertTrue(new File(listener.result.resultForServerPath).exists());
        } finally {
            server.stop();
        }
    }
}
