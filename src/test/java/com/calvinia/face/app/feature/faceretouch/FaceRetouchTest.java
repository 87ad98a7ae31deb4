/*
 * Tests the retouch screen as the demo face's recognition opens it: the ten adjustments with their
 * presets, the value wheel, the AI correction toggle, the filter chain's mesh and the save to the
 * result screen. fromAFace builds the activity and marks a frame as scheduled, as the first frame
 * on the surface would. The screen's adjustMap is the one map the adapter, the wheel and the
 * filter chain all read, so a value set on it shows up in the chain. Values are fractions, the
 * wheel's 0 to 100 being divided by 100 and capped at 1.
 */
package com.calvinia.face.app.feature.faceretouch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.result.ResultActivity;

import java.io.File;

import ads.display.PopupAdHelper;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.home.listener.HomeToonRepository;
import app.retouch.ui.render.FaceRetouchRenderFilter;
import app.data.HomeCartoonHolder;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The retouch screen: reached from a face, ten adjustments, the wheel, the AI correction, save. */
@RunWith(RobolectricTestRunner.class)
public class FaceRetouchTest {

    /**
     * Selects the last item of type 3, the retouch one, before each test opens the screen.
     */
    @Before
    public void retouchItem() {
        HomeToonRepository.getInstance().loadConfig();
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            if (item.type == 3) {
                HomeCartoonHolder.INSTANCE.homeItem = item;
            }
        }
    }

    /** The retouch screen as the face recognition of the demo photo opens it. */
    static FaceRetouchActivity fromAFace() throws Exception {
        // Recognition of the demo face must route to the retouch screen, so the class check comes
        // before building it.
        Intent next = FaceRecognitionTest.handOnFromTheDemoFace();
        assertEquals(FaceRetouchActivity.class.getName(), next.getComponent().getClassName());
        FaceRetouchActivity screen = Robolectric.buildActivity(FaceRetouchActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // as the first frame on the surface does
        screen.renderView.frameScheduled = true;
        return screen;
    }

    @Test
    public void aFaceOpensTheTenAdjustmentsWithTheAiCorrectionOnAndTheWheelSetsTheChosenOne() throws Exception {
        FaceRetouchActivity screen = fromAFace();
        assertFalse(screen.isFinishing());
        // without the bottom menu bar the photo area, the adjustments and the wheel stay on the screen
        assertTrue(screen.binding.retouchContainer.getHeight() > 0);
        assertTrue(screen.binding.rvAdjust.getTop() >= screen.binding.retouchContainer.getBottom());
        assertEquals(screen.binding.getRoot().getHeight(), screen.binding.adjustBar.getBottom());
        assertEquals(10, screen.adjustAdapter.getItemCount());
        assertTrue(screen.isAiCorrectionSelected());
        // The AI correction starts on, so adjustment 1 already holds its 0.5 preset.
        assertEquals(0.5f, screen.adjustMap.get(1L).getVal(), 0f);
        // the filter chain reads the screen's own adjustments
        assertSame(screen.adjustMap, screen.renderView.adjustValueMap);

        // Adapter position 2 selects adjustment id 3, so ids run one above positions.
        screen.binding.rvAdjust.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3L, screen.selectedAdjust.getId());
        // A wheel value of 37 is stored as 37 / 100 = 0.37 on the selected adjustment.
        screen.binding.adjustBar.callback.onValueChanged(37.0, 37);
        assertEquals(0.37f, screen.renderView.adjustValueMap.get(3L).getVal(), 1e-6f);
    }

    @Test
    public void theWheelRaisesAShownValueAndReachesTheTopOfItsRange() throws Exception {
        FaceRetouchActivity screen = fromAFace();
        screen.adjustMap.get(3L).setVal(0.6f);
        screen.binding.rvAdjust.findViewHolderForAdapterPosition(2).itemView.performClick();
        // a short drag to the left raises the value the wheel was set to
        dragLeft(screen.binding.adjustBar, 30);
        assertTrue(screen.adjustMap.get(3L).getVal() > 0.6f);
        dragLeft(screen.binding.adjustBar, 5000);
        assertEquals(1f, screen.adjustMap.get(3L).getVal(), 0f);
    }

    /**
     * Sends DOWN at the wheel's centre, MOVE to the left by the distance 10 ms later, and UP at
     * that spot 10 ms after that.
     */
    static void dragLeft(View wheel, float distance) {
        long time = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x - distance, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x - distance, 10, 0));
    }

    @Test
    public void turningTheAiCorrectionOffAsksAndClearsOnlyTheUntouchedPresets() throws Exception {
        FaceRetouchActivity screen = fromAFace();
        // Adjustment 1 is moved off its preset first, so the toggle must keep it at 0.8 while
        // clearing untouched ones such as 2 to 0.
        screen.adjustMap.get(1L).setVal(0.8f);
        screen.binding.btnRetouchPreset.performClick();
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.binding.positiveButton.performClick();
        assertFalse(screen.isAiCorrectionSelected());
        assertEquals(0.8f, screen.adjustMap.get(1L).getVal(), 0f);
        assertEquals(0f, screen.adjustMap.get(2L).getVal(), 0f);

        // on again: every adjustment takes its preset
        screen.binding.btnRetouchPreset.performClick();
        // Turning it back on resets every adjustment to its preset, including the one changed by
        // hand.
        assertTrue(screen.isAiCorrectionSelected());
        assertEquals(0.5f, screen.adjustMap.get(1L).getVal(), 0f);
    }

    @Test
    public void theSavedPictureReachesTheResultScreen() throws Exception {
        FaceRetouchActivity screen = fromAFace();
        // the save's capture runs on the GL thread, which is not here: its picture is handed on as it would be
        screen.loadingDialog2 = new ProgressDialog(screen);
        // the first check of the day shows no popup ad before the result
        PopupAdHelper.prefs.putInt("checkTodayPopAdToResultTimes", 0);
        PopupAdHelper.prefs.prefs.edit().putLong("lastCheckPopTime", System.currentTimeMillis()).apply();
        screen.saveResultBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Intent[] next = new Intent[1];
        // The started intent is taken only once and kept in the array, because
        // getNextStartedActivity consumes it.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            if (next[0] == null) {
                next[0] = shadowOf(screen).getNextStartedActivity();
            }
            return next[0] != null;
        });
        assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(next[0].getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void theChainMeshesTheFaceAndReadsEachEffectsValueById() throws Exception {
        FaceRetouchActivity screen = fromAFace();
        FaceRetouchRenderFilter chain = new FaceRetouchRenderFilter(screen.selectedFaceInfo,
                screen.faceRecogData.getSourceBitmapWidth(), screen.faceRecogData.getSourceBitmapHeight());
        chain.adjustMap = screen.adjustMap;

        // the landmarks, the forehead arc and the four corners, every one in a triangle
        float[] vertices = chain.geometryFilter.vertexCoords;
        // The mesh has 106 + 37 + 4 = 147 points with two coordinates each, 294 floats. Every
        // point must appear in some triangle.
        assertEquals(2 * (106 + 37 + 4), vertices.length);
        short[] triangles = chain.geometryFilter.indices;
        assertEquals(0, triangles.length % 3);
        boolean[] used = new boolean[vertices.length / 2];
        for (short index : triangles) {
            used[index] = true;
        }
        for (int i = 0; i < used.length; i++) {
            assertTrue("point " + i, used[i]);
        }
        // the area's corners hold the face's points
        for (int i = 0; i < 106; i++) {
            // The four corners come after 106 + 37 points, at indices 143 to 146, and every face
            // landmark must lie between their x extremes within 1e-4.
            assertTrue(vertices[2 * i] >= Math.min(vertices[2 * 143], vertices[2 * 145]) - 1e-4f);
            assertTrue(vertices[2 * i] <= Math.max(vertices[2 * 144], vertices[2 * 146]) + 1e-4f);
        }

        assertEquals(0.5f, chain.getAdjustVal(1L), 0f);
        screen.adjustMap.get(7L).setVal(0.25f);
        assertEquals(0.25f, chain.getAdjustVal(7L), 0f);
        // Id 11 has no entry in the map and reads as 0.
        assertEquals(0f, chain.getAdjustVal(11L), 0f);
    }
}
