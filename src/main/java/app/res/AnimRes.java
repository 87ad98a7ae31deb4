package app.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's animations under the names its callers use: each is the generated R value.
 */
public final class AnimRes {
    public static final int anim_rotate = R.anim.anim_rotate;
}
