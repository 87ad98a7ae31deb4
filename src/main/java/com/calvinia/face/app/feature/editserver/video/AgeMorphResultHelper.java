/*
 * Composes a 1024-pixel square PNG with the background image scaled to fill the canvas and the
 * face image cut to a circle in the lower-left corner, outlined by a white ring. It then saves the
 * image to the app's external cache directory and returns its path, or null if any step throws.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calvinia.face.app.App;

import app.data.BitmapUtils;

import java.io.File;

public class AgeMorphResultHelper {

    public static final String TAG = "AgeMorphResultHelper";

    public static String generateResult(String facePath, String backgroundPath) {
        try {
            final int resultWidth = 1024;
            Bitmap resultBitmap = Bitmap.createBitmap(resultWidth, resultWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);

            Bitmap background = BitmapUtils.decodeScaled(backgroundPath, resultWidth);
            canvas.drawBitmap(background, null, new RectF(0, 0, resultWidth, resultWidth), null);
            BitmapUtils.recycleBitmap(background);

            Bitmap bitmap = BitmapUtils.decodeScaled(facePath, 1024);
            Bitmap circleBitmap = BitmapUtils.makeCircleBitmap(bitmap);
            // A 306-pixel square from (30, 700) to (336, 1006), leaving 30 pixels to the left and
            // 18 below.
            RectF rectF = new RectF(30, 700, 336, 1006);
            canvas.drawBitmap(circleBitmap, null, rectF, new Paint());
            BitmapUtils.recycleBitmap(circleBitmap);
            BitmapUtils.recycleBitmap(bitmap);

            Paint paint = new Paint();
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // Half the square's side, so the ring's center (183, 853) matches the circle's center.
            float radius = 306 / 2.0f;
            canvas.drawCircle(rectF.left + radius, rectF.top + radius, radius, paint);

            // The file name is the current milliseconds followed by a random 0 to 999, lowering
            // the chance that two calls clash.
            String filePath = App.appContext.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + (int) (Math.random() * 1000) + ".png";
            BitmapUtils.saveBitmap(resultBitmap, filePath);
            return filePath;
        } catch (Throwable t) {
            String msg = "generateResult " + t;
        }
        return null;
    }
}
