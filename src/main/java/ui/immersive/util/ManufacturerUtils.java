/*
 * Reports whether Build.MANUFACTURER is non-empty and contains a fixed uppercase maker string; the
 * match is case-sensitive.
 */
package ui.immersive.util;

import android.os.Build;
import android.text.TextUtils;

public class ManufacturerUtils {

    public static ManufacturerUtils instance;

    public final boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer)&&manufacturer.contains("HUAWEI");
    }

}
