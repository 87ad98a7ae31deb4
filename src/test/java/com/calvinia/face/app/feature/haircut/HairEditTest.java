/*
 * Tests the hair editor, reached through recognition of the demo face with the hair item (type 5)
 * in the shared holder. The hand-on intent carries a two-layer project, the photo plus a movable
 * hair layer. The editor loads its catalogue asynchronously; choosing a free hair composes its
 * layer from the face landmarks and caches it, while a pro hair opens the purchase screen. A pure
 * helper checks, through HairStickerComposer's matrix, that the chosen hair's anchors land on the
 * forehead landmarks. A standalone case covers the gender ordering of the catalogue.
 */
package com.calvinia.face.app.feature.haircut;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionTest;

import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.result.ResultActivity;

import java.io.File;


import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.dialog.ProgressDialog;
import app.haircut.edit.HairCatalog;
import app.haircut.edit.HairStickerComposer;
import app.home.listener.HomeToonRepository;
import app.layer.Layer;
import photo.project.Project;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hair editor: reached from a face, lists the catalogue, gates pro hair, saves to the result. */
@RunWith(RobolectricTestRunner.class)
public class HairEditTest {

    @Before
    public void hairItem() {
        useHairItem();
    }

    /** The home item is the hair one, as after a tap on it at home. */
    public static void useHairItem() {
        HomeToonRepository.getInstance().loadConfig();
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            if (item.type == 5) {
                HomeCartoonHolder.INSTANCE.homeItem = item;
            }
        }
        assertEquals(5, HomeCartoonHolder.INSTANCE.getType());
    }

    public static Intent editorFromAFace() throws Exception {
        return FaceRecognitionTest.handOnFromTheDemoFace();
    }

    @Test
    public void aFaceOpensTheEditorWithTheDefaultHairPlacedOnIt() throws Exception {
        Intent next = editorFromAFace();
        assertEquals(HairEditActivity.class.getName(), next.getComponent().getClassName());
        Project project = (Project) next.getSerializableExtra("project");
        // the photo and the hair layer, which may be moved
        assertEquals(2, project.layers.size());
        assertTrue(project.layers.get(1).canMove);
        assertTrue(new File(next.getStringExtra("userImagePath")).exists());
    }

    @Test
    public void theEditorListsTheCatalogueGatesProHairAndSavesToTheResult() throws Exception {
        HairEditActivity editor = Robolectric.buildActivity(HairEditActivity.class, editorFromAFace()).setup().get();
        // The bottom panel's adapter is created once the catalogue has loaded in the background,
        // so nothing is read from it before then.
        waitFor(() -> editor.binding.bottomPanel.listAdapter != null);
        List<HairItem> hairs = editor.binding.bottomPanel.listAdapter.items;
        assertEquals(3, hairs.size());
        assertEquals(3, editor.binding.bottomPanel.categories.size());

        // a free hair is applied on the project; a pro one opens the purchase screen for a non-VIP
        editor.binding.bottomPanel.listAdapter.itemListener.onItemAction(0, hairs.get(0));
        // Both conditions are needed: the current item is set at once, but the layer is composed
        // later and cached under the hair's id.
        waitFor(() -> editor.hairItem == hairs.get(0) && editor.layerCache.get(hairs.get(0).id) != null);
        assertTrue(editor.project.layers.get(1).canMove);
        assertTheAnchorsLandOnTheForehead(editor.project.layers.get(1), hairs.get(0));
        // another free hair is composed on the editor's project
        assertEquals(0, hairs.get(1).pro);
        editor.binding.bottomPanel.listAdapter.itemListener.onItemAction(1, hairs.get(1));
        waitFor(() -> editor.layerCache.get(hairs.get(1).id) != null);
        assertTheAnchorsLandOnTheForehead(editor.project.layers.get(1), hairs.get(1));
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // a compare hold that the system cancels puts the hair back and frees the screen
        View compare = editor.binding.compareView;
        // DOWN on the compare view removes the hair layer to show the bare photo. CANCEL, like a
        // release, must restore it and re-enable the panel.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, editor.project.layers.size());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(2, editor.project.layers.size());
        assertTrue(editor.binding.bottomPanel.isEnabled());
        HairItem pro = hairs.get(2);
        assertEquals(1, pro.pro);
        editor.binding.bottomPanel.listAdapter.itemListener.onItemAction(2, pro);
        Intent purchase = shadowOf(editor).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());

        // the rendered frame is written and the result screen opens on the file
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // A solid red 40x40 frame is handed straight to the render callback along with a fresh
        // progress dialog.
        editor.onBitmapRendered(new ProgressDialog(editor), frame);
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // peek leaves the intent queued so getNextStartedActivity below can still read it.
            Intent started = shadowOf(editor).peekNextStartedActivity();
            return started != null && ResultActivity.class.getName().equals(started.getComponent().getClassName());
        });
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertTrue(new File(result.getStringExtra("imagePath")).length() > 0);
    }

    /** The layer's top-left corner plus each anchor's place in the transformed hair image is its forehead landmark. */
    static void assertTheAnchorsLandOnTheForehead(Layer layer, HairItem hair) {
        HairStickerComposer composer = HairStickerComposer.getInstance();
        float[] marks = composer.landmarks;
        int[] p = hair.position;
        // Offset into the composer's landmark array for the face it chose, as the test computes
        // it. p[2] and p[5] then pick the two forehead points, each read as an x,y pair.
        int base = 5 + composer.faceIndex * 72 * 3;
        float[] forehead = {marks[base + 2 * p[2]], marks[base + 2 * p[2] + 1], marks[base + 2 * p[5]], marks[base + 2 * p[5] + 1]};
        Bitmap image = BitmapUtils.loadBitmap(hair.getRelPath());
        Matrix matrix = new Matrix();
        // The matrix maps the hair image's anchors (p[0],p[1]) and (p[3],p[4]) onto the two
        // forehead points, using the composer's rotation.
        composer.calculateMatrix(matrix, new PointF(forehead[0], forehead[1]), new PointF(forehead[2], forehead[3]),
                new PointF(p[0], p[1]), new PointF(p[3], p[4]), composer.rotation);
        // The layer is placed at the mapped image's top-left, so an anchor's screen position is
        // the layer position plus its offset from bounds.left and bounds.top. Each point must land
        // within 2 px.
        RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        matrix.mapRect(bounds);
        float[] anchors = {p[0], p[1], p[3], p[4]};
        matrix.mapPoints(anchors);
        for (int i = 0; i < 4; i += 2) {
            assertEquals(forehead[i], layer.x + anchors[i] - bounds.left, 2f);
            assertEquals(forehead[i + 1], layer.y + anchors[i + 1] - bounds.top, 2f);
        }
    }

    @Test
    public void theCatalogueAndItsTabsPutTheFaceGenderFirst() {
        // The composer's gender flag decides which gender's hairs the built list starts with.
        HairStickerComposer.getInstance().isFemale = false;
        List<HairItem> male = HairCatalog.getInstance().buildHairList();
        assertFalse(male.get(0).isFemale);
        HairStickerComposer.getInstance().isFemale = true;
        List<HairItem> female = HairCatalog.getInstance().buildHairList();
        assertTrue(female.get(0).isFemale);
        // Category 1 is the women's tab.
        assertEquals("Women", HairCatalog.getInstance().loadCategories().get(1).nameEN);
    }

    @Test
    public void theHairImageAnchorsLandOnTheForeheadPoints() {
        // Anchors 60 apart at (20,70) and (80,70) must map to forehead points 120 apart at
        // (100,50) and (220,50). With rotation 0 that is a scale of two plus a shift.
        Matrix matrix = new Matrix();
        PointF left = new PointF(100, 50), right = new PointF(220, 50);
        HairStickerComposer.getInstance().calculateMatrix(matrix, left, right, new PointF(20, 70), new PointF(80, 70), 0f);
        float[] anchors = {20, 70, 80, 70};
        matrix.mapPoints(anchors);
        assertEquals(100, anchors[0], 0.01f);
        assertEquals(50, anchors[1], 0.01f);
        assertEquals(220, anchors[2], 0.01f);
        assertEquals(50, anchors[3], 0.01f);
    }
}
