package app.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's styles under the names its callers use: each is the generated R value.
 */
public final class DialogThemeRes {
    public static final int Dialog = R.style.Dialog;
}
