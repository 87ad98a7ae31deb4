package app.editserver.cartoon;

import android.net.Uri;

import com.calvinia.face.app.cn.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.effects.CartoonResources;
import app.editserver.result.EditPathParam;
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
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/cartoon_demo1.jpg")) {
                Files.write(photo.toPath(), in.readAllBytes());
            }
            EditPathParam[] result = new EditPathParam[1];
            CartoonTask task = new CartoonTask(RuntimeEnvironment.getApplication());
            task.init(photo.getPath(), photo.getPath(), CartoonResources.instance.findByGroupId(100018), new TaskCallback() {
                @Override
                public boolean isActivityGone() {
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
                    return false;
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onResult(EditPathParam paramPath) {
                    result[0] = paramPath;
                }
            });
            task.startHandler();
            waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return result[0] != null;
            });
            assertEquals(11, task.cartoonParam.stage);
            assertTrue(new File(result[0].resultForServerPath).exists());
        } finally {
            server.stop();
        }
    }
}
