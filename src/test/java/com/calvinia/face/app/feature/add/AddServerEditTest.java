/*
 * Robolectric tests of the style screen reached from the "+" editor. firstStyleOf prepares the
 * shared state the screen reads: it loads the home config, sets HomeCartoonHolder's fallbackItem
 * and homeItem, and starts a local CartoonServer. It then opens AddServerEditActivity on the demo
 * photo, taps the first style and polls the main looper until a result exists. The tests check
 * what saving returns and what the chosen style's task carries. The server field is shared between
 * firstStyleOf and the @After teardown, which stops whatever server was started.
 */
package com.calvinia.face.app.feature.add;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.io.File;

import app.data.HomeCartoonHolder;
import app.home.listener.HomeToonRepository;
import local.server.CartoonServer;
import modules.kit.network.ErrorDialogConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "+" flow's style screen: the cartoon item's styles, a picked one through the server, its result handed back. */
@RunWith(RobolectricTestRunner.class)
public class AddServerEditTest {

    /**
     * Stays null when a test fails before firstStyleOf builds the server, which is why stopServer
     * checks it first.
     */
    CartoonServer server;

    @After
    public void stopServer() {
        // ErrorDialogConfig is a singleton, so its onNetworkError hook is cleared here to keep
        // anything left in it from reaching the next test.
        ErrorDialogConfig.getInstance().onNetworkError = null;
        if (server != null) {
            server.stop();
        }
    }

    /** The style screen for the home item of the type, opened from the "+" editor; its first style picked and its result shown. */
    AddServerEditActivity firstStyleOf(int type) throws Exception {
        HomeToonRepository.getInstance().loadConfig();
        // Every match is assigned, so the last item of the type wins; with no match, fallbackItem
        // keeps whatever value it already had.
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            if (item.type == type) {
                HomeCartoonHolder.INSTANCE.fallbackItem = item;
            }
        }
        // the "+" item, as after its tap at home
        HomeCartoonHolder.INSTANCE.homeItem = HomeToonRepository.getInstance().getDefaultItem();
        // The server listens on the port of the cartoon_server_url resource, so a URL ending in
        // ":8080" gives 8080; Uri.getPort answers -1 when the URL names no port.
        server = new CartoonServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cartoon_server_url)).getPort());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddServerEditActivity.class)
                .putExtra("oriPath", FaceRecognitionTest.demoPhoto().getPath());
        AddServerEditActivity screen = Robolectric.buildActivity(AddServerEditActivity.class, intent).setup().get();
        // no loading bar over the photo before a style is picked
        assertEquals(View.GONE, screen.binding.rlLoading.getVisibility());
        screen.itemViews.get(0).performClick();
        // waitFor repeats this check, idling the main looper each pass so posted callbacks run,
        // and stops only once resultParams is set and ivResult holds a drawable.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.resultParams != null && screen.binding.ivResult.getDrawable() != null;
        });
        // The saved result must exist as a real file, because the save test hands this same path
        // back.
        assertTrue(new File(screen.resultParams.resultForServerPath).exists());
        return screen;
    }

    @Test
    public void aPickedStyleRunsThroughTheServerAndItsResultGoesBack() throws Exception {
        AddServerEditActivity screen = firstStyleOf(0);
        assertEquals(2, screen.cartoonShowItems.size());

        screen.binding.ivSave2.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.resultParams.resultForServerPath, shadowOf(screen).getResultIntent().getStringExtra("resultPath"));
    }

    @Test
    public void theYoungerStyleRunsThroughTheAgeChangeRequests() throws Exception {
        // Type 2 stands for the younger style; its first cached task must carry an ageTask whose
        // inferParam is 10.
        assertEquals(10, firstStyleOf(2).taskCache.get(0).ageTask.inferParam);
    }
}
