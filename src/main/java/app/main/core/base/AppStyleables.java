package app.main.core.base;

import com.calvinia.face.app.cn.R;

/**
 * The attribute sets of the app's own views under the names their callers use: each is the
 * generated R value, in the index order the views read (res/values/attrs.xml).
 */
public final class AppStyleables {
    public static final int[] HorizontalWheelSeekBar = R.styleable.HorizontalWheelSeekBar;
    public static final int[] SlideShifter = R.styleable.SlideShifter;
}
