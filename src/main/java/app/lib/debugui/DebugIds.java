package app.lib.debugui;

import com.calvinia.face.app.cn.R;

/**
 * The app's view ids under the names its callers use: each is the generated R value.
 */
public final class DebugIds {
    public static final int btn_clear = R.id.btn_clear;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_search = R.id.btn_search;
    public static final int et_keyword = R.id.et_keyword;
    public static final int rv_events = R.id.rv_events;
    public static final int rv_versions = R.id.rv_versions;
    public static final int tv_back = R.id.tv_back;
    public static final int tv_filter = R.id.tv_filter;
    public static final int tv_setting = R.id.tv_setting;
    public static final int view_debug_switch_state = R.id.view_debug_switch_state;
    public static final int view_newest_event_state = R.id.view_newest_event_state;
}
