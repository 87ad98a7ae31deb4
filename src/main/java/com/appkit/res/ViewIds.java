package com.appkit.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's view ids under the names its callers use: each is the generated R value.
 */
public final class ViewIds {
    public static final int cb_select = R.id.cb_select;
    public static final int rv_events = R.id.rv_events;
    public static final int tv_event = R.id.tv_event;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_version = R.id.tv_version;
    public static final int view_line_bottom = R.id.view_line_bottom;
    public static final int view_select = R.id.view_select;
}
