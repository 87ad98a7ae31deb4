/*
 * Converts between dp, sp and pixels with the display metrics of Resources.getSystem() rather than
 * an app context, and rounds each result to the nearest int.
 */
package app.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Pixel sizes from dp and sp, and the screen's size, from the system display metrics.
 */
public class ScreenUtils {

    public static int dpToPx(float dp) {
        // At density 3, 10 dp gives 30 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int pxToDp(int px) {
        // The float division keeps the fraction until rounding, so 31 px at density 3 is 10.33,
        // which gives 10 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int spToPx(float sp) {
        // sp is scaled by the user's font size as well as by density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
