/*
 * Gives one generated R drawable id to the com.appkit code as a constant of this class.
 */
package com.appkit.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's drawables under the names its callers use: each is the generated R value.
 */
public final class Drawables {
    public static final int shape_event_float_bg = R.drawable.shape_event_float_bg;
}
