package app.lib.debugui;

import com.calvinia.face.app.cn.R;

/**
 * The app's layouts under the names its callers use: each is the generated R value.
 */
public final class DebugLayouts {
    public static final int activity_event_browse = R.layout.activity_event_browse;
    public static final int activity_event_filter = R.layout.activity_event_filter;
}
