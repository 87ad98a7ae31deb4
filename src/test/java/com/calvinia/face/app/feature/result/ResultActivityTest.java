/*
 * Checks what the result screen does after it shows a saved picture. A 40 by 30 red PNG is written
 * to the cache and passed in, and the test follows the steps that come after it is shown: a
 * MediaStore insert for the gallery copy, a MessageToast, then about a second later the
 * ReviewDialog, and back finishes the screen. The second test opens the rating dialog twice, with
 * 3 and then 5 stars. It checks that each submit closes the dialog, that a thanks toast appears
 * and that a store page intent for this package is started.
 */
package com.calvinia.face.app.feature.result;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvinia.face.app.cn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.ui.dialog.MessageToast;
import app.ui.dialog.ReviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen: the end of a hair or retouch save, gallery copy, "Saved", then the rating. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void showsTheSavedPictureCopiesItToTheGalleryAndAsksForARating() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "result.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen reads the picture's file path from the imagePath extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("imagePath", saved.getPath());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_result)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // Pixel (10, 10) lies inside the 40 by 30 picture, so reading red there shows the file's
        // decoded contents were displayed.
        assertEquals(Color.RED, shown.getPixel(10, 10));

        // the gallery copy, its "Saved" message, and after a second the rating dialog
        waitFor(() -> {
            // The save posts its steps to the main looper while waitFor polls from the test
            // thread, so the looper is idled on every poll.
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() instanceof MessageToast;
        });
        // The first insert the shadow content resolver recorded is the gallery copy; its display
        // name carries the app's file prefix.
        ContentValues inserted = shadowOf(result.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("FaceTrix_"));
        // Advancing the looper clock by 1100 ms runs the rating dialog, which is posted about a
        // second after the message.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewDialog);

        result.findViewById(R.id.iv_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aLowRatingThanksAndAHighOneOpensTheStorePage() {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Two passes: stars is 3, then 5, then 7, which ends the loop.
        for (int stars = 3; stars <= 5; stars += 2) {
            ResultActivity.showRateUsDialog(result);
            ReviewDialog dialog = (ReviewDialog) ShadowDialog.getLatestDialog();
            dialog.ratingBar.setRating(stars);
            // The button row is found by position, as the third child of the rating bar's parent,
            // and its second child is the submit button; a layout change there breaks this lookup.
            LinearLayout buttons = (LinearLayout) ((LinearLayout) dialog.ratingBar.getParent()).getChildAt(2);
            ((Button) buttons.getChildAt(1)).performClick();
            assertFalse(dialog.isShowing());
        }
        // The toast and the started activity are checked only after both passes.
        ShadowLooper.idleMainLooper();
        assertEquals(result.getString(R.string.Review_received), ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals("market://details?id=" + result.getPackageName(), store.getDataString());
    }
}
