package app.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's layouts under the names its callers use: each is the generated R value.
 */
public final class LayoutRes {
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_refund_form = R.layout.activity_refund_form;
    public static final int activity_refund_process = R.layout.activity_refund_process;
    public static final int adlib_view_ask = R.layout.adlib_view_ask;
    public static final int adlib_view_ask_single = R.layout.adlib_view_ask_single;
    public static final int adlib_view_item_refund_progress = R.layout.adlib_view_item_refund_progress;
    public static final int adlib_view_loading = R.layout.adlib_view_loading;
    public static final int adlib_view_progress_bar_item = R.layout.adlib_view_progress_bar_item;
    public static final int adlib_view_reason_item = R.layout.adlib_view_reason_item;
    public static final int dialog_crash_log = R.layout.dialog_crash_log;
    public static final int dialog_debug_menu = R.layout.dialog_debug_menu;
    public static final int item_option_question = R.layout.item_option_question;
    public static final int view_refund_msg_guide = R.layout.view_refund_msg_guide;
    public static final int view_vx_img_example = R.layout.view_vx_img_example;
}
