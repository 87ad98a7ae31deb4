/*
 * Exercises CartoonServerApi's upload and commit and DownloadManager's download against a local
 * CartoonServer that is started before and stopped after each test. The static upload and commit
 * helpers turn the callback API into blocking calls that return a two-slot array. The success test
 * chains them: the uploaded URL feeds commit, and commit's result URL feeds the download. The
 * failure test shows that a file that is no picture fails the commit.
 */
package app.server;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.calvinia.face.app.cn.R;

import java.io.File;

import java.nio.file.Files;

import app.util.DownloadManager;
import local.server.CartoonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A style's round trip through the processing server's client, as the cartoon tasks run it. */
@RunWith(RobolectricTestRunner.class)
public class CartoonServerApiTest {

    private CartoonServer server;
    /**
     * The client is a shared singleton, so every test uses the same instance.
     */
    private final CartoonServerApi api = CartoonServerApi.ServerHolder.INSTANCE;

    @Before
    public void start() throws Exception {
        // The port comes from cartoon_server_url, so the client's requests reach this server.
        server = new CartoonServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cartoon_server_url)).getPort());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Slot 0 gets the uploaded URL and slot 1 gets "error"; the wait ends when either is set and
     * fails the assert after its timeout if neither is.
     */
    static String[] upload(CartoonServerApi api, File file) throws InterruptedException {
        String[] url = new String[2];
        api.upload(file.getPath(), new CartoonServerApi.UploadListener() {
            @Override
            public void uploadSuccess(String uploaded) {
                url[0] = uploaded;
            }

            @Override
            public void onError() {
                url[1] = "error";
            }
        });
        waitFor(() -> url[0] != null || url[1] != null);
        return url;
    }

    static String[] commit(CartoonServerApi api, String uploaded) throws InterruptedException {
        String[] result = new String[2];
        // Commits the uploaded URL with the argument 1 and collects the result URL or "error" the
        // same way as upload.
        api.commit(uploaded, 1, new CartoonServerApi.CommitListener() {
            @Override
            public void commitSuccess(String url) {
                result[0] = url;
            }

            @Override
            public void onError() {
                result[1] = "error";
            }
        });
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    @Test
    public void aPhotoComesBackStyledThroughUploadCommitAndDownload() throws Exception {
        File photo = FaceRecognitionTest.demoPhoto();
        String uploaded = upload(api, photo)[0];
        String result = commit(api, uploaded)[0];
        // The commit's result names a PNG.
        assertTrue(result.endsWith(".png"));

        String[] downloaded = new String[1];
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "results");
        // Downloads into a "results" folder in the cache; on failure the listener writes "failed",
        // so the wait ends either way and the decode below then fails.
        DownloadManager.getInstance().download(result, dir.getPath(), null, new DownloadManager.DownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                downloaded[0] = filePath;
            }

            @Override
            public void onDownloading(int i) {
            }

            @Override
            public void onDownloadFailed(int errorCode) {
                downloaded[0] = "failed";
            }
        });
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return downloaded[0] != null;
        });
        Bitmap styled = BitmapFactory.decodeFile(downloaded[0]);
        // The styled picture is 600 pixels wide.
        assertEquals(600, styled.getWidth());
        int pixel = styled.getPixel(300, 400);
        // The red and green of that pixel are multiples of 85, so each is 0, 85, 170 or 255.
        assertEquals(0, Color.red(pixel) % 85);
        assertEquals(0, Color.green(pixel) % 85);
    }

    @Test
    public void aFileThatIsNoPictureFailsTheCommit() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        // Whatever the upload returned, the commit ends in its error slot.
        String uploaded = upload(api, text)[0];
        assertEquals("error", commit(api, uploaded)[1]);
    }
}
