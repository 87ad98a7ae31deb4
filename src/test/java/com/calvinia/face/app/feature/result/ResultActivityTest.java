package com.calvinia.face.app.feature.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvinia.face.app.cn.R;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.dialog.ReviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result screen shows the saved picture; its rate dialog closes from either button. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void showsTheSavedPictureAndBackCloses() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "result.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("imagePath", saved.getPath());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_result)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));

        result.findViewById(R.id.iv_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void theRateDialogClosesFromEitherButton() {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        for (int button = 0; button < 2; button++) {
            ResultActivity.showRateUsDialog(result);
            ReviewDialog dialog = (ReviewDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            LinearLayout buttons = (LinearLayout) ((LinearLayout) dialog.ratingBar.getParent()).getChildAt(2);
            ((Button) buttons.getChildAt(button)).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
