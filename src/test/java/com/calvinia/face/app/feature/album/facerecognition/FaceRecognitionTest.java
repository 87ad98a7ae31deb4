/*
 * Robolectric tests of FaceRecognitionActivity. open starts the screen on a photo file and returns
 * once detection has left STATE_DETECTING. demoPhoto and handOnFromTheDemoFace are also used from
 * other test classes to get a face photo or the intent the screen hands on to. The @Before clears
 * the home item, so the screens here stay open after a face is chosen. The tests cover a single
 * detected face, a flat image with none, and taps choosing between injected face rectangles.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import com.accordion.perfectme.bean.FaceInfoBean;

import app.data.HomeCartoonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face recognition of the picked photo: a face is found and chosen, a flat photo has none. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    @Before
    public void noHandOn() {
        // with no home item the chosen face goes nowhere, so the screen stays
        HomeCartoonHolder.INSTANCE.homeItem = null;
    }

    /**
     * The screen may leave STATE_DETECTING for STATE_NO_FACE, STATE_SELECTING or STATE_DONE, so
     * callers that need STATE_DONE wait again.
     */
    static FaceRecognitionActivity open(File photo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionActivity.class)
                .putExtra("imagePath", photo.getPath());
        FaceRecognitionActivity screen = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.state != FaceRecognitionActivity.STATE_DETECTING;
        });
        return screen;
    }

    /** The demo photo with one face, as a file. */
    public static File demoPhoto() throws Exception {
        // Every call overwrites the same face.jpg in the cache directory with the demo asset.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/cartoon_demo1.jpg")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        return photo;
    }

    /** The screen that face recognition of the demo photo hands on to, for the home item set. */
    public static Intent handOnFromTheDemoFace() throws Exception {
        File photo = demoPhoto();
        // The activity itself is not kept: the started intent is read from the application shadow
        // instead.
        Robolectric.buildActivity(FaceRecognitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceRecognitionActivity.class).putExtra("imagePath", photo.getPath())).setup();
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity
        // consumes it and a later poll would see null.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void aPhotoWithAFaceHasItChosenAndZoomedTo() throws Exception {
        FaceRecognitionActivity screen = open(demoPhoto());
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.state == FaceRecognitionActivity.STATE_DONE;
        });
        // The demo photo holds exactly one face, which is chosen at index 0 with the no-face
        // layout hidden.
        assertEquals(1, screen.faces.size());
        assertNotNull(screen.selectedFaceInfoBean);
        assertEquals(0, screen.binding.faceRectView.selectedIndex);
        assertEquals(View.GONE, screen.binding.llNoFace.getVisibility());
    }

    @Test
    public void aFlatPhotoShowsNoFaceAndItsButtonGoesBack() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flat.png");
        Bitmap flat = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            flat.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceRecognitionActivity screen = open(photo);
        // No further wait is needed here: open already returned once detection finished, and a
        // flat image ends in STATE_NO_FACE.
        assertEquals(FaceRecognitionActivity.STATE_NO_FACE, screen.state);
        assertEquals(View.VISIBLE, screen.binding.llNoFace.getVisibility());
        screen.binding.tvNoFaceReSelect.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withSeveralFacesATapChoosesTheOneUnderIt() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.jpg");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/cartoon_demo2.jpg")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        FaceRecognitionActivity screen = open(photo);
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return screen.state == FaceRecognitionActivity.STATE_DONE;
        });
        // The state is set back to DETECTING before two made-up faces are fed to onFacesFound, as
        // a detection in progress would have it; with two faces the screen ends in SELECTING with
        // touch enabled.
        screen.state = FaceRecognitionActivity.STATE_DETECTING;
        screen.onFacesFound(Arrays.asList(face(10, 10, 60, 60), face(80, 20, 130, 70)));
        assertEquals(FaceRecognitionActivity.STATE_SELECTING, screen.state);
        assertTrue(screen.touchEnabled);

        // a tap between the faces chooses none; one on the second face chooses it
        screen.binding.touchView.touchListener.onTouchUp(new PointF(70 + screen.offsetX, 40 + screen.offsetY));
        // Touch points are face-rectangle coordinates shifted by offsetX and offsetY. x 70 falls
        // between the first face's right edge (60) and the second's left edge (80), so no face is
        // hit.
        assertEquals(FaceRecognitionActivity.STATE_SELECTING, screen.state);
        // x 100 lies in 80–130 and y 40 in 20–70, so only the second face contains the tap and
        // index 1 is selected.
        screen.binding.touchView.touchListener.onTouchUp(new PointF(100 + screen.offsetX, 40 + screen.offsetY));
        assertEquals(screen.faces.get(1), screen.selectedFaceInfoBean);
        assertEquals(1, screen.binding.faceRectView.selectedIndex);
    }

    /**
     * Builds a face from a rectangle alone; the landmark array is zero-filled, so only the
     * rectangles tell the faces apart.
     */
    static FaceInfoBean face(float left, float top, float right, float bottom) {
        FaceInfoBean bean = new FaceInfoBean();
        bean.setRectF(new RectF(left, top, right, bottom));
        bean.setLandmark(new float[212]);
        return bean;
    }
}
