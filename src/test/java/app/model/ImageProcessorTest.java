/*
 * Checks that ImageProcessor's basic pass returns the input at twice its size with the colour
 * kept; the result comes through a callback, so the test polls while idling the main looper.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;

/** The enhance step of the cartoon tasks: the basic pass hands back the picture upscaled twice. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {

    @Test
    public void theBasicPassHandsBackThePictureAtTwiceItsSize() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Bitmap[] result = new Bitmap[1];
        // The one-slot array lets the lambda store the bitmap it receives.
        ImageProcessor.instance.process(1, true, picture, bitmap -> result[0] = bitmap);
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return result[0] != null;
        });
        // 40 × 30 doubled gives 80 × 60.
        assertEquals(80, result[0].getWidth());
        assertEquals(60, result[0].getHeight());
        // (40, 30) is the centre of the 80 × 60 result, and it stays blue.
        assertEquals(Color.BLUE, result[0].getPixel(40, 30));
    }
}
