/*
 * Table of named int constants, one per string key, each a compile-time constant. The values
 * strictly ascend in the same order as the names sort, with '_' sorting before letters. For
 * example, abc_activity_chooser_view_see_all precedes abc_activitychooserview_choose_application.
 * Because the values strictly ascend, no two names share a value, and each value maps back to
 * exactly one name.
 */
package app.res;

/**
 * Every field is static final with a literal value, so Java copies each value into the classes
 * that read it. Changing a value here only reaches those classes once they are recompiled.
 */
public final class StringIds {
    /**
     * The first 27 constants run without gaps from 2131689597 to 2131689623, one per step in name
     * order.
     */
    public static final int abc_action_bar_home_description = 2131689597;
    public static final int abc_action_bar_up_description = 2131689598;
    public static final int abc_action_menu_overflow_description = 2131689599;
    public static final int abc_action_mode_done = 2131689600;
    public static final int abc_activity_chooser_view_see_all = 2131689601;
    public static final int abc_activitychooserview_choose_application = 2131689602;
    public static final int abc_capital_off = 2131689603;
    public static final int abc_capital_on = 2131689604;
    public static final int abc_menu_alt_shortcut_label = 2131689605;
    public static final int abc_menu_ctrl_shortcut_label = 2131689606;
    public static final int abc_menu_delete_shortcut_label = 2131689607;
    public static final int abc_menu_enter_shortcut_label = 2131689608;
    public static final int abc_menu_function_shortcut_label = 2131689609;
    public static final int abc_menu_meta_shortcut_label = 2131689610;
    public static final int abc_menu_shift_shortcut_label = 2131689611;
    public static final int abc_menu_space_shortcut_label = 2131689612;
    public static final int abc_menu_sym_shortcut_label = 2131689613;
    public static final int abc_prepend_shortcut_label = 2131689614;
    public static final int abc_search_hint = 2131689615;
    public static final int abc_searchview_description_clear = 2131689616;
    public static final int abc_searchview_description_query = 2131689617;
    public static final int abc_searchview_description_search = 2131689618;
    public static final int abc_searchview_description_submit = 2131689619;
    public static final int abc_searchview_description_voice = 2131689620;
    public static final int abc_shareactionprovider_share_with = 2131689621;
    public static final int abc_shareactionprovider_share_with_application = 2131689622;
    public static final int abc_toolbar_collapse_description = 2131689623;
    /**
     * A gap of eight follows: abc_toolbar_collapse_description is 2131689623 and app_name is
     * 2131689631. A number inside such a gap belongs to no constant in this table.
     */
    public static final int app_name = 2131689631;
    public static final int apply_refund = 2131689640;
    public static final int apply_refund_again = 2131689641;
    /**
     * From here the steps vary. Example: ask_2_sure through ask_sure run from 2131689646 to
     * 2131689651 with no gap, but check_status then jumps to 2131689693.
     */
    public static final int ask_2_sure = 2131689646;
    public static final int ask_2_title = 2131689647;
    public static final int ask_cancel = 2131689648;
    public static final int ask_delete_img = 2131689649;
    public static final int ask_solved = 2131689650;
    public static final int ask_sure = 2131689651;
    public static final int check_status = 2131689693;
    public static final int content_refund_suc = 2131689706;
    public static final int copy_email = 2131689708;
    public static final int copy_tip = 2131689709;
    public static final int default_hello = 2131689715;
    public static final int default_reply = 2131689716;
    /**
     * feedback through feedback_unresolve form an unbroken run from 2131689774 to 2131689779.
     */
    public static final int feedback = 2131689774;
    public static final int feedback_content_hint = 2131689775;
    public static final int feedback_email_address = 2131689776;
    public static final int feedback_email_hint = 2131689777;
    public static final int feedback_resolved = 2131689778;
    public static final int feedback_unresolve = 2131689779;
    public static final int img_dvi_num = 2131689793;
    public static final int like_fivestar = 2131689806;
    public static final int like_text_under_star = 2131689807;
    public static final int like_unliker = 2131689808;
    public static final int network_error = 2131689875;
    public static final int network_error_for_refund_process = 2131689876;
    public static final int no = 2131689879;
    public static final int order_num = 2131689900;
    public static final int please_input_vx = 2131689913;
    /**
     * refund through refund_reason run from 2131689939 to 2131689942, and the next value skips to
     * 2131689945.
     */
    public static final int refund = 2131689939;
    public static final int refund_form_text_1 = 2131689940;
    public static final int refund_process_title = 2131689941;
    public static final int refund_reason = 2131689942;
    public static final int renfund_form_title = 2131689945;
    public static final int replay_email = 2131689946;
    public static final int replay_thanks = 2131689947;
    public static final int search_menu_title = 2131689966;
    public static final int show_example = 2131689989;
    public static final int status_bar_notification_info_overflow = 2131689997;
    public static final int submit = 2131689999;
    public static final int submit_failed = 2131690000;
    /**
     * The 36 text_ constants form the longest unbroken run, from 2131690007 to 2131690042.
     */
    public static final int text_apply_new_refund = 2131690007;
    public static final int text_choose_your_reason = 2131690008;
    public static final int text_content_order = 2131690009;
    public static final int text_details = 2131690010;
    public static final int text_details_hint = 2131690011;
    public static final int text_details_num = 2131690012;
    public static final int text_image_evi_hint = 2131690013;
    public static final int text_image_evidence = 2131690014;
    public static final int text_no_permission_for_album = 2131690015;
    public static final int text_normal_ques = 2131690016;
    public static final int text_order_num = 2131690017;
    public static final int text_refund_failed = 2131690018;
    public static final int text_refund_guide = 2131690019;
    public static final int text_refund_guide_sure = 2131690020;
    public static final int text_refund_num = 2131690021;
    /**
     * The five numbered reasons follow their suffix: text_refund_reason_k equals 2131690022 plus
     * k. For example, suffix 3 gives 2131690025.
     */
    public static final int text_refund_reason_0 = 2131690022;
    public static final int text_refund_reason_1 = 2131690023;
    public static final int text_refund_reason_2 = 2131690024;
    public static final int text_refund_reason_3 = 2131690025;
    public static final int text_refund_reason_4 = 2131690026;
    /**
     * text_refund_suc and text_refund_success differ in name only by a suffix and take consecutive
     * values, 2131690027 and 2131690028.
     */
    public static final int text_refund_suc = 2131690027;
    public static final int text_refund_success = 2131690028;
    public static final int text_refuse_refund = 2131690029;
    public static final int text_remind = 2131690030;
    public static final int text_remind_2 = 2131690031;
    public static final int text_repeat_tip = 2131690032;
    public static final int text_sale_infor = 2131690033;
    public static final int text_submit_failed_for_network = 2131690034;
    public static final int text_submit_failed_try_again = 2131690035;
    public static final int text_submit_suc = 2131690036;
    public static final int text_upload_image_failed_for_big_image = 2131690037;
    public static final int text_vx = 2131690038;
    public static final int text_vx_shot_example = 2131690039;
    public static final int text_wait_check = 2131690040;
    public static final int text_wait_check_title = 2131690041;
    public static final int text_yuan = 2131690042;
    /**
     * After text_yuan the gaps widen again: title is 13 above it, tv_order_details 52 above title,
     * and yes 30 above that.
     */
    public static final int title = 2131690055;
    public static final int tv_order_details = 2131690107;
    public static final int yes = 2131690137;
}
