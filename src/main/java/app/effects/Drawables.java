/*
 * Holds a flat table of int ids for drawable resources, with one public static final field per
 * resource and no methods or instance state. Most fields get their value from a constant
 * initializer on the declaration. A smaller set is declared blank and assigned once in the static
 * block at the end. Read in declaration order, across both styles, each id is larger than the one
 * before it, so no two names share a value. The class is final and every field is final, so
 * nothing here changes after class initialization and callers can only read the ids.
 */
package app.effects;

/** Drawable resource ids. */
public final class Drawables {

	/**
	 * A field with a constant initializer like this one is a constant variable under Java rules,
	 * so any class that reads it compiles the number into its own bytecode. Changing a value here
	 * without recompiling those readers leaves them holding the old id. This first entry is
	 * 2131165190, and each of the next 78 fields adds exactly one, ending with abc_vector_test at
	 * 2131165268.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	public static final int abc_btn_check_material_anim = 2131165194;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	public static final int abc_btn_radio_material_anim = 2131165200;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_voice_search_api_material = 2131165223;
	public static final int abc_item_background_holo_dark = 2131165224;
	public static final int abc_item_background_holo_light = 2131165225;
	public static final int abc_list_divider_material = 2131165226;
	public static final int abc_list_divider_mtrl_alpha = 2131165227;
	public static final int abc_list_focused_holo = 2131165228;
	public static final int abc_list_longpressed_holo = 2131165229;
	public static final int abc_list_pressed_holo_dark = 2131165230;
	public static final int abc_list_pressed_holo_light = 2131165231;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
	public static final int abc_list_selector_background_transition_holo_light = 2131165233;
	public static final int abc_list_selector_disabled_holo_dark = 2131165234;
	public static final int abc_list_selector_disabled_holo_light = 2131165235;
	public static final int abc_list_selector_holo_dark = 2131165236;
	public static final int abc_list_selector_holo_light = 2131165237;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
	public static final int abc_popup_background_mtrl_mult = 2131165239;
	public static final int abc_ratingbar_indicator_material = 2131165240;
	public static final int abc_ratingbar_material = 2131165241;
	public static final int abc_ratingbar_small_material = 2131165242;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
	public static final int abc_seekbar_thumb_material = 2131165248;
	public static final int abc_seekbar_tick_mark_material = 2131165249;
	public static final int abc_seekbar_track_material = 2131165250;
	public static final int abc_spinner_mtrl_am_alpha = 2131165251;
	public static final int abc_spinner_textfield_background_material = 2131165252;
	public static final int abc_star_black_48dp = 2131165253;
	public static final int abc_star_half_black_48dp = 2131165254;
	public static final int abc_switch_thumb_material = 2131165255;
	public static final int abc_switch_track_mtrl_alpha = 2131165256;
	public static final int abc_tab_indicator_material = 2131165257;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
	public static final int abc_text_cursor_material = 2131165259;
	public static final int abc_text_select_handle_left_mtrl = 2131165260;
	public static final int abc_text_select_handle_middle_mtrl = 2131165261;
	public static final int abc_text_select_handle_right_mtrl = 2131165262;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
	public static final int abc_textfield_default_mtrl_alpha = 2131165264;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
	public static final int abc_textfield_search_material = 2131165267;
	public static final int abc_vector_test = 2131165268;
	public static final int ad_close = 2131165269;
	/**
	 * The sequence skips here: ad_close is 2131165269 and ad_pop_loading is 2131165274, a step of
	 * 5 rather than 1. Ids in this table are ordered but not contiguous, so no code should derive
	 * one id by adding an offset to a neighbour.
	 */
	public static final int ad_pop_loading = 2131165274;
	public static final int avd_hide_password = 2131165275;
	public static final int avd_show_password = 2131165276;
	public static final int badge_number_bg = 2131165277;
	public static final int bg_circle_red = 2131165278;
	public static final int bg_submit_refund = 2131165279;
	public static final int bg_unread_msg = 2131165280;
	public static final int btn_basic = 2131165284;
	public static final int btn_checkbox_checked_mtrl = 2131165285;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165286;
	public static final int btn_checkbox_unchecked_mtrl = 2131165287;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165288;
	public static final int btn_color_picker_delete = 2131165289;
	public static final int btn_nav_back = 2131165293;
	public static final int btn_radio_off_mtrl = 2131165294;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165295;
	public static final int btn_radio_on_mtrl = 2131165296;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165297;
	public static final int btn_send_msg = 2131165298;
	public static final int canmera_btn_flash_point_white = 2131165301;
	public static final int chat_btn_add_circle = 2131165302;
	public static final int chat_bubble1 = 2131165303;
	public static final int chat_bubble2 = 2131165304;
	public static final int chat_bubble3 = 2131165305;
	public static final int chat_bubble4 = 2131165306;
	public static final int chat_send_default = 2131165307;
	public static final int chat_send_pressed = 2131165308;
	public static final int circle_d2d3dc = 2131165309;
	public static final int corner_rect_solid_image = 2131165310;
	/**
	 * cottonpaper has no initializer, so it is a blank static final field. Java requires it to be
	 * definitely assigned exactly once in a static initializer, or the class will not compile. Its
	 * value, 2131165311, falls between corner_rect_solid_image at 2131165310 and
	 * design_fab_background at 2131165313, so declaration order stays ascending.
	 */
	public static final int cottonpaper;
	public static final int creasedpaper;
	public static final int design_fab_background = 2131165313;
	public static final int design_ic_visibility = 2131165314;
	public static final int design_ic_visibility_off = 2131165315;
	public static final int design_password_eye = 2131165316;
	public static final int design_snackbar_background = 2131165317;
	public static final int edit_top_icon_back = 2131165364;
	/**
	 * fabriccanvas and fairy_tale are blank finals assigned 2131165368 and 2131165369 below. They
	 * sit above edit_top_icon_back at 2131165364 and below fb_bg_preference at 2131165370.
	 */
	public static final int fabriccanvas;
	public static final int fairy_tale;
	public static final int fb_bg_preference = 2131165370;
	public static final int fb_edit_back_selector = 2131165371;
	public static final int fb_edit_nav_back_default = 2131165372;
	public static final int fb_edit_nav_back_down = 2131165373;
	public static final int fb_edit_nav_share_default = 2131165374;
	public static final int fb_edit_nav_share_down = 2131165375;
	public static final int fb_nav_bg = 2131165376;
	public static final int fb_sector_divider_background = 2131165377;
	public static final int fb_submit_selector = 2131165378;
	public static final int feedback = 2131165379;
	public static final int feedback_icon_await = 2131165380;
	public static final int feedback_icon_fold = 2131165381;
	public static final int feedback_icon_fold_up = 2131165382;
	public static final int feedback_icon_image = 2131165383;
	public static final int feedback_icon_now = 2131165384;
	public static final int feedback_icon_refund = 2131165385;
	public static final int feedback_icon_refuse = 2131165386;
	public static final int feedback_icon_refuse_pass = 2131165387;
	public static final int feedback_icon_tutorial = 2131165388;
	public static final int feedback_plate_bg = 2131165389;
	public static final int feedback_top_icon_aftersale = 2131165390;
	/**
	 * finepaper is blank and receives 2131165391, one above feedback_top_icon_aftersale at
	 * 2131165390 and below ic_clock_black_24dp at 2131165406.
	 */
	public static final int finepaper;
	public static final int ic_clock_black_24dp = 2131165406;
	public static final int ic_keyboard_black_24dp = 2131165407;
	public static final int ic_mtrl_checked_circle = 2131165410;
	public static final int ic_mtrl_chip_checked_black = 2131165411;
	public static final int ic_mtrl_chip_checked_circle = 2131165412;
	public static final int ic_mtrl_chip_close_circle = 2131165413;
	/**
	 * icon_color_picker is blank and is assigned 2131165414. That is exactly one above
	 * ic_mtrl_chip_close_circle (2131165413) and one below icon_copy (2131165415).
	 */
	public static final int icon_color_picker;
	public static final int icon_copy = 2131165415;
	public static final int input_bg = 2131165437;
	public static final int likepop_btn_x = 2131165440;
	public static final int likepop_btn_x_down = 2131165441;
	public static final int likepop_close_btn = 2131165442;
	public static final int likepop_fivestar_anim = 2131165443;
	public static final int likepop_inner_five_btn = 2131165444;
	public static final int likepop_inner_unlike_btn = 2131165445;
	public static final int likepop_pingxingtu = 2131165446;
	public static final int likepop_star1 = 2131165447;
	public static final int likepop_star2 = 2131165448;
	public static final int likepop_star3 = 2131165449;
	public static final int likepop_star4 = 2131165450;
	public static final int likepop_star5 = 2131165451;
	/**
	 * The six lut_ fields and mat_schizzo1 are blank and take the seven consecutive ids 2131165453
	 * through 2131165459 in the static block. A read of any of them from another class first runs
	 * Drawables class initialization, which performs these assignments.
	 */
	public static final int lut_avgi;
	public static final int lut_marco;
	public static final int lut_palio;
	public static final int lut_parco;
	public static final int lut_redblue;
	public static final int lut_vamvaki;
	public static final int mat_schizzo1;
	public static final int material_cursor_drawable = 2131165460;
	public static final int material_ic_calendar_black_24dp = 2131165461;
	public static final int material_ic_clear_black_24dp = 2131165462;
	public static final int material_ic_edit_black_24dp = 2131165463;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165464;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165465;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165466;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165467;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131165468;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131165469;
	/**
	 * mintpaper is blank and gets 2131165470, directly between the
	 * material_ic_menu_arrow_up_black_24dp id 2131165469 and mix_face_hold at 2131165471.
	 */
	public static final int mintpaper;
	public static final int mix_face_hold = 2131165471;
	public static final int mosaic_1 = 2131165472;
	public static final int mosaic_2 = 2131165473;
	public static final int mosaic_3 = 2131165474;
	/**
	 * The sixteen mtr_ fields here are blank and are assigned 2131165475 through 2131165490 in
	 * declaration order. That fills the span between mosaic_3 at 2131165474 and
	 * mtrl_dialog_background at 2131165491 one step at a time. Adding another blank field without
	 * a matching assignment below, or assigning one twice, is a compile error.
	 */
	public static final int mtr_acqua;
	public static final int mtr_blueink;
	public static final int mtr_carbone;
	public static final int mtr_gesso;
	public static final int mtr_grafite;
	public static final int mtr_marrone;
	public static final int mtr_matita;
	public static final int mtr_opaco;
	public static final int mtr_pen;
	public static final int mtr_penink3;
	public static final int mtr_sporco;
	public static final int mtr_tech;
	public static final int mtr_tessuto;
	public static final int mtr_tratteggio;
	public static final int mtr_vernice1;
	public static final int mtr_vernice2;
	public static final int mtrl_dialog_background = 2131165491;
	public static final int mtrl_dropdown_arrow = 2131165492;
	public static final int mtrl_ic_arrow_drop_down = 2131165493;
	public static final int mtrl_ic_arrow_drop_up = 2131165494;
	public static final int mtrl_ic_cancel = 2131165495;
	public static final int mtrl_ic_error = 2131165496;
	public static final int mtrl_navigation_bar_item_background = 2131165497;
	public static final int mtrl_popupmenu_background = 2131165498;
	public static final int mtrl_popupmenu_background_dark = 2131165499;
	public static final int mtrl_tabs_default_indicator = 2131165500;
	public static final int nav_back_default = 2131165501;
	public static final int nav_back_pressed = 2131165502;
	public static final int navigation_empty_icon = 2131165504;
	public static final int notification_action_background = 2131165505;
	public static final int notification_bg = 2131165506;
	public static final int notification_bg_low = 2131165507;
	public static final int notification_bg_low_normal = 2131165508;
	public static final int notification_bg_low_pressed = 2131165509;
	public static final int notification_bg_normal = 2131165510;
	public static final int notification_bg_normal_pressed = 2131165511;
	public static final int notification_icon_background = 2131165512;
	public static final int notification_template_icon_bg = 2131165513;
	public static final int notification_template_icon_low_bg = 2131165514;
	public static final int notification_tile_bg = 2131165515;
	public static final int notify_panel_notification_icon_bg = 2131165516;
	public static final int page_indicator_focused = 2131165518;
	public static final int page_indicator_unfocused = 2131165519;
	/**
	 * paper3 and parchmentpaper are blank and receive 2131165522 and 2131165523. These lie between
	 * page_indicator_unfocused at 2131165519 and pc_shot at 2131165524.
	 */
	public static final int paper3;
	public static final int parchmentpaper;
	public static final int pc_shot = 2131165524;
	public static final int progressbar_hue = 2131165547;
	public static final int project_edit_icon_cancel = 2131165548;
	public static final int selector_btn_bg = 2131165580;
	public static final int setting_icon_attention = 2131165590;
	/**
	 * From setting_icon_attention at 2131165590 to shape_event_float_bg at 2131165617 the step is
	 * 27, one of the widest jumps between adjacent fields in this table.
	 */
	public static final int shape_event_float_bg = 2131165617;
	public static final int shape_event_search_bg = 2131165618;
	public static final int shape_rgb_hex_edit_bg = 2131165628;
	/**
	 * The twelve fields from shape_solid_3f83fe_12 through shape_solid_white_16 run consecutively
	 * from 2131165631 to 2131165642, and shape_stroke_ccc_4 then jumps to 2131165646.
	 */
	public static final int shape_solid_3f83fe_12 = 2131165631;
	public static final int shape_solid_3f83fe_6 = 2131165632;
	public static final int shape_solid_black_12 = 2131165633;
	public static final int shape_solid_black_7 = 2131165634;
	public static final int shape_solid_dcdde3_12 = 2131165635;
	public static final int shape_solid_f3f5f8_16 = 2131165636;
	public static final int shape_solid_f3f5f8_7 = 2131165637;
	public static final int shape_solid_f4f4f4_20 = 2131165638;
	public static final int shape_solid_fff_10 = 2131165639;
	public static final int shape_solid_fff_stroke_d2d3dc_8 = 2131165640;
	public static final int shape_solid_fff_stroke_f3f5f8_8 = 2131165641;
	public static final int shape_solid_white_16 = 2131165642;
	public static final int shape_stroke_ccc_4 = 2131165646;
	/**
	 * test is blank and is assigned 2131165657, one below test256 at 2131165658. The static block,
	 * not this line, sets its value.
	 */
	public static final int test;
	public static final int test256 = 2131165658;
	public static final int test2562 = 2131165659;
	public static final int test_custom_background = 2131165660;
	public static final int tooltip_frame_dark = 2131165666;
	public static final int tooltip_frame_light = 2131165667;
	/**
	 * var_hono is the last field declared and gets the largest id, 2131165687 from the static
	 * block. That is 20 above tooltip_frame_light at 2131165667.
	 */
	public static final int var_hono;

	// Assigned at class init so these ids are not inlined as compile-time constants.
	static {
		// Every blank field declared above is assigned here exactly once. The values are chosen so
		// each one fits between its declared neighbours, so renaming or reordering a field means
		// moving its assignment with it to keep that pairing.
		cottonpaper = 2131165311;
		creasedpaper = 2131165312;
		fabriccanvas = 2131165368;
		fairy_tale = 2131165369;
		finepaper = 2131165391;
		icon_color_picker = 2131165414;
		// lut_avgi through lut_vamvaki take six consecutive ids starting at 2131165453. Together
		// with mat_schizzo1 on the following assignment, they run up to 2131165459.
		lut_avgi = 2131165453;
		lut_marco = 2131165454;
		lut_palio = 2131165455;
		lut_parco = 2131165456;
		lut_redblue = 2131165457;
		lut_vamvaki = 2131165458;
		mat_schizzo1 = 2131165459;
		mintpaper = 2131165470;
		// The mtr_ assignments start at 2131165475 and each one adds one, so mtr_vernice2, the
		// sixteenth, ends at 2131165490.
		mtr_acqua = 2131165475;
		mtr_blueink = 2131165476;
		mtr_carbone = 2131165477;
		mtr_gesso = 2131165478;
		mtr_grafite = 2131165479;
		mtr_marrone = 2131165480;
		mtr_matita = 2131165481;
		mtr_opaco = 2131165482;
		mtr_pen = 2131165483;
		mtr_penink3 = 2131165484;
		mtr_sporco = 2131165485;
		mtr_tech = 2131165486;
		mtr_tessuto = 2131165487;
		mtr_tratteggio = 2131165488;
		mtr_vernice1 = 2131165489;
		mtr_vernice2 = 2131165490;
		paper3 = 2131165522;
		parchmentpaper = 2131165523;
		// test gets 2131165657 and var_hono gets 2131165687. These are the last two blank finals,
		// and they keep the table's ascending order at its tail.
		test = 2131165657;
		var_hono = 2131165687;
	}
}
