package app.lib.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's drawables under the names its callers use: each is the generated R value.
 */
public final class DrawableRes {
    public static final int chat_bubble1 = R.drawable.chat_bubble1;
    public static final int chat_bubble2 = R.drawable.chat_bubble2;
    public static final int feedback_icon_await = R.drawable.feedback_icon_await;
    public static final int feedback_icon_now = R.drawable.feedback_icon_now;
    public static final int feedback_icon_refund = R.drawable.feedback_icon_refund;
    public static final int feedback_icon_refuse = R.drawable.feedback_icon_refuse;
    public static final int feedback_icon_refuse_pass = R.drawable.feedback_icon_refuse_pass;
    public static final int pc_shot = R.drawable.pc_shot;
}
