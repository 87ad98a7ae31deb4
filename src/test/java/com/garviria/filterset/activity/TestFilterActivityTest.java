/*
 * Starts a local ResourceServer on the configured resource port and opens each filter test screen.
 * Each test checks that the screen's list holds the items of the served config and that a pick
 * runs that screen's apply path: a downloaded picture, a chosen blend, unpacked LUT files,
 * renderer parameters, a drawn glitch, a rendered art style or a failed model download. The saber
 * test hands a fake surface to the screen's renderer, edits the line by touch, and sets colours
 * through the picker and a hex dialog. The after hook clears the network-error callback before it
 * stops the server.
 */
package com.garviria.filterset.activity;

import modules.kit.network.ErrorDialogConfig;

import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.calvinia.face.app.cn.R;
import com.garviria.filterset.dialog.EditTextDialog;
import com.garviria.filterset.view.line.DrawLineView;

import java.io.File;

import local.server.ResourceServer;
import prilaren.com.pack.bean.ArtType;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;
import render.filter.BlendFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter test screens: each lists its config and a pick runs its apply path. */
@RunWith(RobolectricTestRunner.class)
public class TestFilterActivityTest {

    private ResourceServer server;

    @Before
    public void start() throws Exception {
        server = new ResourceServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.resource_server_url)).getPort());
    }

    @After
    public void stop() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }

    @Test
    public void listsTheConfiguredFiltersAndFetchesTheTappedOnesPicture() throws Exception {
        TestFilterActivity screen = Robolectric.buildActivity(TestFilterActivity.class).setup().get();
        // The served config lists two filters, and both item views are already laid out in the
        // list.
        assertEquals(2, screen.adapter.getItemCount());
        // both items show side by side, without a progress bar
        assertEquals(2, screen.binding.list.getChildCount());
        assertFalse(screen.binding.list.getChildAt(0).findViewById(R.id.progressState).isShown());
        Filter warm = screen.adapter.filters.get(0);
        assertEquals(Filter.Type.SOFTLIGHT, warm.type);
        // The picture is deleted first, so the wait below shows the tap fetched it again from the
        // server.
        new File(warm.getImagePath()).delete();

        screen.binding.list.getChildAt(0).performClick();
        assertEquals("Warm", screen.binding.title.getText().toString());
        // The download finishes off the main thread; a non-empty file means it was written.
        waitFor(() -> new File(warm.getImagePath()).length() > 0);
    }

    @Test
    public void theBlendScreenListsTheConfiguredModesAndAPickBlendsWithIt() throws Exception {
        TestBlendActivity screen = Robolectric.buildActivity(TestBlendActivity.class).setup().get();
        assertEquals(3, screen.adapter.getItemCount());
        // The second served blend uses the SCREEN mode; picking it makes it the screen's current
        // blend.
        assertEquals(BlendFilter.FilterMode.SCREEN, screen.adapter.blends.get(1).blendMode);
        screen.binding.list.getChildAt(1).performClick();
        assertEquals(screen.adapter.blends.get(1), screen.blend);
    }

    @Test
    public void theExposureScreenFetchesAndUnpacksThePickedExposure() throws Exception {
        TestExposureActivity screen = Robolectric.buildActivity(TestExposureActivity.class).setup().get();
        assertEquals(1, screen.adapter.getItemCount());
        Exposure light = screen.adapter.exposures.get(0);
        // The exposure's first sub-filter is a Lookup, whose LUT image exists only once the pick
        // has fetched and unpacked the exposure.
        assertEquals("Lookup", light.getFilters().get(0).type);
        screen.binding.list.getChildAt(0).performClick();
        waitFor(() -> new File(light.getFileDir(), "light_lut.png").length() > 0);
        assertEquals(light, screen.exposure);
    }

    @Test
    public void theWatercolorScreenFetchesAndUnpacksThePickedWatercolor() throws Exception {
        TestWatercolorActivity screen = Robolectric.buildActivity(TestWatercolorActivity.class).setup().get();
        Watercolor wash = screen.adapter.watercolors.get(0);
        // The watercolor's first sub-filter names its LUT image, which the pick must unpack into
        // the watercolor's own directory.
        assertEquals("wash_lut.png", wash.getFilters().get(0).image);
        screen.binding.list.getChildAt(0).performClick();
        waitFor(() -> new File(wash.getFileDir(), "wash_lut.png").length() > 0);
    }

    @Test
    public void theKoloroSlidersReachTheLiveRenderersParamOnceChecked() throws Exception {
        TestKoloroActivity screen = Robolectric.buildActivity(TestKoloroActivity.class).setup().get();
        // Each slider label shows the parameter name, three spaces and the value, starting at 0.
        assertEquals("Brightness:   0", screen.binding.firstSlider.textView.getText().toString());
        assertEquals("Sharpen:   0", screen.binding.tenthSlider.textView.getText().toString());
        // as the surface's setup does
        KoloroFilterGroupRender renderer = new KoloroFilterGroupRender();
        // The renderer is set on the texture view, so the screen's parameter updates reach this
        // instance.
        screen.binding.textureView.filterGroupRender = renderer;

        // a value set in code counts only once its box is checked
        screen.binding.tenthSlider.setProgress(30);
        // While the box is unchecked the screen's parameters keep sharpen at 0.
        assertEquals(0, screen.getParam().sharpen);
        screen.binding.tenthSlider.setChecked(true);
        // Checking the box sends sharpen 30 to the renderer asynchronously, hence the wait.
        waitFor(() -> renderer.param != null && renderer.param.sharpen == 30);

        // a drag checks the box and renders with the new value
        SeekBar bar = screen.binding.firstSlider.seekBar;
        bar.setProgress(160);
        // The listener is called with fromUser true, as a real drag does; setProgress alone counts
        // as a change made in code.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 160, true);
        assertTrue(screen.binding.firstSlider.isCheckBoxChecked());
        // Progress 160 reaches the renderer as brightness 80, while contrast, which was not
        // dragged, stays at 50.
        waitFor(() -> renderer.param.brightness == 80);
        assertEquals(50, renderer.param.contrast);
    }

    @Test
    public void theGlitchScreenListsTheConfiguredGlitchesAndAPickDrawsIt() {
        TestGlitchActivity screen = Robolectric.buildActivity(TestGlitchActivity.class).setup().get();
        assertEquals(2, screen.adapter.getItemCount());
        // The second served glitch uses SplitShiftFilter; picking it sets the title and the
        // current glitch.
        assertEquals("SplitShiftFilter", screen.adapter.glitches.get(1).filter);
        screen.binding.list.getChildAt(1).performClick();
        assertEquals("Split shift", screen.binding.title.getText().toString());
        assertEquals(screen.adapter.glitches.get(1), screen.glitch);
    }

    @Test
    public void theArtScreenRendersAPickedStyleAndFetchesAModelStylesModelFirst() throws Exception {
        TestArtActivity screen = Robolectric.buildActivity(TestArtActivity.class).setup().get();
        assertEquals(3, screen.adapter.getItemCount());
        // Styles keep the config's order: two cartoon styles, then one that needs a model.
        assertEquals(ArtType.Cartoon_1, screen.styles.get(0).getType());
        assertEquals(ArtType.Cartoon_2, screen.styles.get(1).getType());
        assertEquals(ArtType.Model, screen.styles.get(2).getType());

        screen.binding.list.getChildAt(0).performClick();
        assertEquals(0, screen.artIndex);
        assertEquals("Oil", screen.binding.title.getText().toString());
        // shown idles the looper until the second image has a drawable, so clearing the image
        // before each action makes every wait prove a new render.
        shown(screen);
        // a seek bar change renders the picked style again with its value (intensity is stored inverted)
        screen.binding.secondImage.setImageDrawable(null);
        screen.binding.firstSeekBar.setProgress(30);
        // Progress 30 is stored as intensity 0.7, that is 1 minus 30/100.
        assertEquals(0.7f, screen.styles.get(0).intensity, 1e-6f);
        shown(screen);
        // each render is handed a copy: the screen's photo stays for the next pick
        screen.binding.secondImage.setImageDrawable(null);
        screen.binding.list.getChildAt(1).performClick();
        shown(screen);
        // Renders get copies, so the screen's own photo is still usable after two renders.
        assertFalse(screen.bitmap.isRecycled());

        // the model is not on the resource server, so the pick says the download failed
        screen.binding.list.getChildAt(2).performClick();
        waitFor(() -> "Failed to download".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void shown(TestArtActivity screen) throws InterruptedException {
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.binding.secondImage.getDrawable() != null;
        });
    }

    static void touch(View view, int action, float x, float y) {
        // Every event carries time 0; only the action and the position matter to the line view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theSaberLineIsMeshedOnItsGlThreadAndItsEditorAndControlsChangeIt() throws Exception {
        ActivityController<TestSaberActivity> controller = Robolectric.buildActivity(TestSaberActivity.class).setup();
        TestSaberActivity screen = controller.get();
        try {
            // the host hands the surface over as a device does
            SurfaceView surface = screen.binding.surfaceView;
            // The fake holder only collects the callbacks, so each one is called with created and
            // then changed, using the view's own size.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
            }
            // The meshes are built on the renderer's thread, so the test waits until both exist.
            waitFor(() -> screen.saber.glowMesh != null && screen.saber.bodyMesh != null);
            // five nodes joined by straight lines: four segments of two triangles each
            assertEquals(24, screen.saber.glowMesh.getIndexCount());

            screen.binding.glowWidth.seekBarMain.setProgress(100);
            // The glow width bar writes straight into the saber params: progress 100 reads back as
            // a line width of 0.2.
            assertEquals(0.2f, screen.saber.params.glow.getLineWidth(), 1e-6f);

            // a drag moves the first node, a tap away from the nodes adds one at the end
            DrawLineView line = screen.binding.lineLayout.lineView;
            float w = line.getWidth(), h = line.getHeight();
            // Touches are placed as fractions of the view's size, so the view must be laid out
            // with a non-zero size.
            assertTrue(w > 0 && h > 0);
            // The saber stores points in the same 0 to 1 range as the touch fractions: a drag from
            // x 0.2 to 0.25 moves the first node to 0.25.
            touch(line, MotionEvent.ACTION_DOWN, 0.2f * w, 0.3f * h);
            touch(line, MotionEvent.ACTION_MOVE, 0.25f * w, 0.3f * h);
            touch(line, MotionEvent.ACTION_UP, 0.25f * w, 0.3f * h);
            assertEquals(0.25f, screen.saber.points.get(0).x, 1e-3f);
            // A tap at (0.5, 0.95), far from every node, appends a sixth node at index 5 with y
            // 0.95.
            touch(line, MotionEvent.ACTION_DOWN, 0.5f * w, 0.95f * h);
            touch(line, MotionEvent.ACTION_UP, 0.5f * w, 0.95f * h);
            assertEquals(6, screen.saber.points.size());
            assertEquals(0.95f, screen.saber.points.get(5).y, 1e-3f);

            // the body's colour from the picker, the glow's typed as hex
            screen.binding.bodyColor.performClick();
            assertEquals(View.VISIBLE, screen.binding.picker.getVisibility());
            // The picker's listener is called directly with pure red, which becomes the body's
            // diffuse colour.
            screen.binding.picker.listener.onHueChanged(Color.RED);
            assertEquals(Color.RED, screen.saber.params.body.getDiffuseColor());
            // A long click opens the hex dialog as a fragment tagged color; idling the looper lets
            // the fragment show before it is looked up.
            screen.binding.glowColor.performLongClick();
            ShadowLooper.idleMainLooper();
            EditTextDialog dialog = (EditTextDialog) screen.getSupportFragmentManager().findFragmentByTag("color");
            dialog.binding.tvEditing.setText("00FF00");
            // The typed 00FF00 is read as opaque green and becomes the glow's shine colour.
            dialog.binding.tvDone.performClick();
            assertEquals(Color.GREEN, screen.saber.params.glow.getShineColor());
        } finally {
            // The activity is paused, stopped and destroyed even when an assertion fails, so the
            // screen's lifecycle always ends.
            controller.pause().stop().destroy();
        }
    }
}
