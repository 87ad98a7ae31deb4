/*
 * Converts dp to pixels by the display density, truncating: 10dp at density 2.75 gives 27.
 */
package json.util;

import app.util.FileUtils;

public class DensityUtils {

    /**
     * 根据手机分辨率从dp的单位转成px
     */
    public static int dpToPx(float dp) {
        return (int) ((dp * FileUtils.context.getResources().getDisplayMetrics().density));
    }
}
