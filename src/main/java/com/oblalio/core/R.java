package com.oblalio.core;

public final class R {

	private R() {
	}

	public static final class anim {

		public static final int zw_loading_anim = 0x7f010000;

		private anim() {
		}
	}

	public static final class bool {

		public static int abc_action_bar_embed_tabs = 0x7f050001;

		public static int abc_allow_stacked_button_bar = 0x7f050002;

		public static int abc_config_actionMenuItemAllCaps = 0x7f050003;

		private bool() {
		}
	}

	public static final class integer {

		public static int abc_config_activityDefaultDur = 0x7f0d0001;

		public static int abc_config_activityShortDur = 0x7f0d0002;

		public static int cancel_button_image_alpha = 0x7f0d0003;

		public static int config_tooltipAnimTime = 0x7f0d0004;

		public static int status_bar_notification_info_maxnum = 0x7f0d0005;

		private integer() {
		}
	}

	public static final class attr {

		public static final int stroke_color = 0x7f020000;

		public static final int stroke_width = 0x7f020001;

		private attr() {
		}
	}

	public static final class color {

		public static final int bt_uc_transparent = 0x7f030000;

		public static final int zw_button_blue_default = 0x7f030004;
		public static final int zw_button_blue_press = 0x7f030005;

		public static final int zw_button_white_default = 0x7f030006;

		public static final int zw_button_white_press = 0x7f030007;

		public static final int zw_list_item_click_drawable = 0x7f030008;

		public static final int zw_list_item_click_focused = 0x7f030009;

		public static final int zw_list_item_click_pressed = 0x7f03000a;

		public static final int zw_main_color = 0x7f03000b;

		public static final int zw_main_color_background = 0x7f03000c;

		public static final int zw_main_color_driver = 0x7f03000d;

		public static final int zw_main_color_pressed = 0x7f03000e;

		public static final int zw_res2_bg_account = 0x7f03000f;

		public static final int zw_res2_bg_main_color = 0x7f030010;

		public static final int zw_res2_black = 0x7f030011;

		public static final int zw_res2_exit_background = 0x7f030012;

		public static final int zw_res2_exit_btn_gray = 0x7f030013;

		public static final int zw_res2_frame_gray_white = 0x7f030014;

		public static final int zw_res2_split_line_gray_white = 0x7f030015;

		public static final int zw_res2_text_color_left_tab = 0x7f030016;

		public static final int zw_res2_text_gray_black = 0x7f030017;

		public static final int zw_res2_text_main_color = 0x7f030018;

		public static final int zw_res2_title_color = 0x7f030019;

		public static final int zw_res2_white = 0x7f03001a;

		public static final int zw_res4_account_color_black = 0x7f03001b;

		public static final int zw_res4_color_gray = 0x7f03001c;

		public static final int zw_res4_footer_text_gray = 0x7f03001d;

		public static final int zw_res4_title_color_blue = 0x7f03001e;

		public static final int zw_res4_title_color_gray = 0x7f03001f;

		public static final int zw_res4_title_color_violet = 0x7f030020;

		public static final int zw_res4_transparent = 0x7f030021;

		public static final int zw_res4_white = 0x7f030022;

		public static final int zw_text_color_dark = 0x7f030023;

		public static final int zw_text_color_light = 0x7f030024;

		public static final int zw_text_color_normal = 0x7f030025;

		public static final int zw_uc_transparent = 0x7f030026;

		public static final int zw_white = 0x7f030027;

		private color() {
		}
	}

	public static final class dimen {

		public static final int zw_res2_btn_height = 0x7f040002;

		public static final int zw_res2_check_box_protocol_margin = 0x7f040003;

		public static final int zw_res2_check_box_protocol_width = 0x7f040004;

		public static final int zw_res2_edge_width = 0x7f040005;

		public static final int zw_res2_etx_height = 0x7f040006;

		public static final int zw_res2_left_tab_width = 0x7f040007;

		public static final int zw_res2_logo_height = 0x7f040008;

		public static final int zw_res2_main_height = 0x7f040009;

		public static final int zw_res2_main_width = 0x7f04000a;

		public static final int zw_res2_margin_protocol_width = 0x7f04000b;

		public static final int zw_res2_other_layout_height = 0x7f04000c;

		public static final int zw_res2_right_padding_16 = 0x7f04000d;

		public static final int zw_res2_split_line_margin = 0x7f04000e;

		public static final int zw_res2_split_line_width = 0x7f04000f;

		public static final int zw_res2_text_size_etx = 0x7f040010;

		public static final int zw_res2_text_size_left_tab = 0x7f040011;

		public static final int zw_res2_text_size_protocol = 0x7f040012;

		public static final int zw_res2_view_padding_10 = 0x7f040013;

		public static final int zw_res2_view_padding_8 = 0x7f040014;

		public static final int zw_res4_dialog_height = 0x7f040015;

		public static final int zw_res4_dialog_width = 0x7f040016;

		public static final int zw_res4_edit_text_size = 0x7f040017;

		public static final int zw_res4_main_height = 0x7f040018;

		public static final int zw_res4_main_width = 0x7f040019;

		public static final int zw_res4_text_size = 0x7f04001a;

		public static final int zw_res4_text_size_etx = 0x7f04001b;

		public static final int zw_text_size_title_bar_middle = 0x7f04001c;

		private dimen() {
		}
	}

	public static final class drawable {

		public static final int zw_anim_background = 0x7f050002;

		public static final int zw_arrow_icon = 0x7f050003;

		public static final int zw_avatar_default = 0x7f050004;

		public static final int zw_bind_iv_phone = 0x7f050005;

		public static final int zw_bind_iv_verify_code = 0x7f050006;

		public static final int zw_btn_back = 0x7f050007;

		public static final int zw_btn_bind_phone = 0x7f050008;

		public static final int zw_btn_latest_news = 0x7f050009;

		public static final int zw_btn_my_gift = 0x7f05000a;

		public static final int zw_btn_recharge_record = 0x7f05000b;

		public static final int zw_btn_retrieve_pwd = 0x7f05000c;

		public static final int zw_button_green = 0x7f05000d;

		public static final int zw_button_green_default = 0x7f05000e;

		public static final int zw_button_green_press = 0x7f05000f;

		public static final int zw_common_rounded_corner_btn = 0x7f050010;

		public static final int zw_core_toast = 0x7f050011;

		public static final int zw_feedback_iv_faq = 0x7f050012;

		public static final int zw_feedback_iv_logo = 0x7f050013;

		public static final int zw_feedback_iv_qq = 0x7f050014;

		public static final int zw_feedback_iv_tel = 0x7f050015;

		public static final int zw_feedback_iv_time = 0x7f050016;

		public static final int zw_feedback_iv_vip_intro = 0x7f050017;

		public static final int zw_find_iv_new_pwd = 0x7f050018;

		public static final int zw_image_float_left = 0x7f050019;

		public static final int zw_image_float_logo = 0x7f05001a;

		public static final int zw_image_float_menu_bg = 0x7f05001b;

		public static final int zw_image_float_right = 0x7f05001c;

		public static final int zw_intro = 0x7f05001d;

		public static final int zw_list_divider = 0x7f05001e;

		public static final int zw_list_item_click = 0x7f05001f;

		public static final int zw_loading_progressbar = 0x7f050020;

		public static final int zw_logo_3 = 0x7f050021;

		public static final int zw_menu_account = 0x7f050022;

		public static final int zw_menu_bg = 0x7f050023;

		public static final int zw_menu_fb = 0x7f050024;

		public static final int zw_menu_gift = 0x7f050025;

		public static final int zw_menu_vip = 0x7f050026;

		public static final int zw_password_clear = 0x7f050027;

		public static final int zw_platform_score = 0x7f050028;

		public static final int zw_res2_account = 0x7f05002a;

		public static final int zw_res2_account_unfold = 0x7f05002b;

		public static final int zw_res2_agreement_check = 0x7f05002c;

		public static final int zw_res2_agreement_not_check = 0x7f05002d;

		public static final int zw_res2_back = 0x7f05002e;

		public static final int zw_res2_bg_logo = 0x7f05002f;

		public static final int zw_res2_bg_logo_2 = 0x7f050030;

		public static final int zw_res2_c = 0x7f050031;

		public static final int zw_res2_circular_blue = 0x7f050032;

		public static final int zw_res2_circular_blue_bg = 0x7f050033;

		public static final int zw_res2_circular_white = 0x7f050034;

		public static final int zw_res2_circular_white_bg = 0x7f050035;

		public static final int zw_res2_color = 0x7f050036;

		public static final int zw_res2_color1 = 0x7f050037;

		public static final int zw_res2_color2 = 0x7f050038;

		public static final int zw_res2_common_fragment_shape_bg = 0x7f050039;

		public static final int zw_res2_container_shape_bg = 0x7f05003a;

		public static final int zw_res2_feedback_iv_qq = 0x7f05003b;

		public static final int zw_res2_feedback_iv_tel = 0x7f05003c;

		public static final int zw_res2_feedback_iv_time = 0x7f05003d;

		public static final int zw_res2_logo = 0x7f05003e;

		public static final int zw_res2_lv_item_account = 0x7f05003f;

		public static final int zw_res2_mobile = 0x7f050040;

		public static final int zw_res2_other_login_arrow = 0x7f050041;

		public static final int zw_res2_password_hide = 0x7f050042;

		public static final int zw_res2_password_show = 0x7f050043;

		public static final int zw_res2_phone = 0x7f050044;

		public static final int zw_res2_protocol_shape_bg = 0x7f050045;

		public static final int zw_res2_pwd = 0x7f050046;

		public static final int zw_res2_radiogroup_shape_bg = 0x7f050047;

		public static final int zw_res2_rbtn_account_checked = 0x7f050048;

		public static final int zw_res2_rbtn_account_normal = 0x7f050049;

		public static final int zw_res2_rbtn_phone_checked = 0x7f05004a;

		public static final int zw_res2_rbtn_phone_normal = 0x7f05004b;

		public static final int zw_res2_rbtn_quick_checked = 0x7f05004c;

		public static final int zw_res2_rbtn_quick_normal = 0x7f05004d;

		public static final int zw_res2_selector_checkbox_agreement = 0x7f05004e;

		public static final int zw_res2_selector_checkbox_password = 0x7f05004f;

		public static final int zw_res2_selector_rbtn_account = 0x7f050050;

		public static final int zw_res2_selector_rbtn_one_key = 0x7f050051;

		public static final int zw_res2_selector_rbtn_phone = 0x7f050052;

		public static final int zw_res2_selector_rbtn_text_color = 0x7f050053;

		public static final int zw_res2_service = 0x7f050054;

		public static final int zw_res2_shape_btn_cyan_default = 0x7f050055;

		public static final int zw_res2_shape_btn_get_verify_code = 0x7f050056;

		public static final int zw_res2_shape_edit_text = 0x7f050057;

		public static final int zw_res2_shape_lv_bg = 0x7f050058;

		public static final int zw_res2_storage = 0x7f050059;

		public static final int zw_res3_image_float_left = 0x7f05005a;

		public static final int zw_res3_image_float_logo = 0x7f05005b;

		public static final int zw_res3_image_float_right = 0x7f05005c;

		public static final int zw_res3_progressbar = 0x7f05005d;

		public static final int zw_res4_agreement_black_check = 0x7f05005e;

		public static final int zw_res4_agreement_check = 0x7f05005f;

		public static final int zw_res4_agreement_not_check = 0x7f050060;

		public static final int zw_res4_back = 0x7f050061;

		public static final int zw_res4_black_border_20 = 0x7f050062;

		public static final int zw_res4_circular_white_bg = 0x7f050063;

		public static final int zw_res4_container_shape_bg = 0x7f050064;

		public static final int zw_res4_gray_circular = 0x7f050065;

		public static final int zw_res4_gray_circular_20 = 0x7f050066;

		public static final int zw_res4_image_float_left = 0x7f050067;

		public static final int zw_res4_image_float_logo = 0x7f050068;

		public static final int zw_res4_image_float_right = 0x7f050069;

		public static final int zw_res4_member_hint = 0x7f05006a;

		public static final int zw_res4_member_login = 0x7f05006b;

		public static final int zw_res4_selector_checkbox = 0x7f05006c;

		public static final int zw_res4_selector_checkbox_agreement = 0x7f05006d;

		public static final int zw_res4_violet_circular = 0x7f05006e;

		public static final int zw_res4_violet_circular_20 = 0x7f05006f;

		public static final int zw_shape_edit_text = 0x7f050070;

		public static final int zw_vip_user = 0x7f050071;

		public static final int zw_welfare_rl_game_gift = 0x7f050072;

		public static final int zw_welfare_rl_score_exchange = 0x7f050073;

		private drawable() {
		}
	}

	public static final class id {

		public static final int activity_private_protocol_fragmentLayout = 0x7f060001;

		public static final int goBackButton = 0x7f060008;

		public static final int izw_linearLayout1 = 0x7f060009;

		public static final int izw_scrollView1 = 0x7f06000a;

		public static final int izw_textView3 = 0x7f06000b;

		public static final int ll_account = 0x7f06000c;

		public static final int ll_dialog = 0x7f06000d;

		public static final int ll_feedback = 0x7f06000e;

		public static final int ll_gift = 0x7f06000f;

		public static final int ll_menu = 0x7f060010;

		public static final int ll_menu_content = 0x7f060011;

		public static final int ll_vip = 0x7f060012;

		public static final int pb_progress_bar = 0x7f060013;

		public static final int pj_float_view = 0x7f060014;

		public static final int pj_float_view_icon_imageView = 0x7f060015;

		public static final int pj_float_view_icon_notify = 0x7f060016;

		public static final int private_fragment_cancel = 0x7f060017;

		public static final int private_fragment_ok = 0x7f060018;

		public static final int private_fragment_show_content_layout = 0x7f060019;

		public static final int private_fragment_title = 0x7f06001a;

		public static final int tv_loading = 0x7f06001b;

		public static final int zw_bind_btn_submit = 0x7f060021;

		public static final int zw_common_webview = 0x7f060022;

		public static final int zw_container_layout_main_frame = 0x7f060023;

		public static final int zw_feedback_iv_FAQ = 0x7f060024;

		public static final int zw_feedback_iv_logo = 0x7f060025;

		public static final int zw_feedback_iv_vip_intro = 0x7f060026;

		public static final int zw_feedback_ll_logo = 0x7f060027;

		public static final int zw_feedback_rl_faq = 0x7f060028;

		public static final int zw_feedback_rl_qq = 0x7f060029;

		public static final int zw_feedback_rl_tel = 0x7f06002a;

		public static final int zw_feedback_rl_vip_intro = 0x7f06002b;

		public static final int zw_feedback_tv_qq_1 = 0x7f06002c;

		public static final int zw_feedback_tv_qq_2 = 0x7f06002d;

		public static final int zw_feedback_tv_tel_1 = 0x7f06002e;

		public static final int zw_feedback_tv_tel_2 = 0x7f06002f;

		public static final int zw_feedback_tv_time = 0x7f060030;

		public static final int zw_find_btn_submit = 0x7f060031;

		public static final int zw_find_et_get_code = 0x7f060032;

		public static final int zw_find_et_new_pwd = 0x7f060033;

		public static final int zw_find_et_tel_code = 0x7f060034;

		public static final int zw_find_et_tel_number = 0x7f060035;

		public static final int zw_float_btn_account_back = 0x7f060036;

		public static final int zw_float_btn_account_bind_phone_code = 0x7f060037;

		public static final int zw_float_btn_account_bind_phone_get_code = 0x7f060038;

		public static final int zw_float_btn_account_bind_phone_number = 0x7f060039;

		public static final int zw_float_btn_account_bind_phone_send = 0x7f06003a;

		public static final int zw_float_btn_account_item_bindPhone = 0x7f06003b;

		public static final int zw_float_btn_account_item_icon = 0x7f06003c;

		public static final int zw_float_btn_account_item_image = 0x7f06003d;

		public static final int zw_float_btn_account_item_layout = 0x7f06003e;

		public static final int zw_float_btn_account_item_name = 0x7f06003f;

		public static final int zw_float_btn_account_listView = 0x7f060040;

		public static final int zw_float_btn_account_real_name_name = 0x7f060041;

		public static final int zw_float_btn_account_real_name_number = 0x7f060042;

		public static final int zw_float_btn_account_reset_pass_new_pass = 0x7f060043;

		public static final int zw_float_btn_account_reset_pass_new_pass_two = 0x7f060044;

		public static final int zw_float_btn_account_reset_pass_old_pass = 0x7f060045;

		public static final int zw_float_btn_account_reset_pass_user_name = 0x7f060046;

		public static final int zw_float_btn_account_sa = 0x7f060047;

		public static final int zw_float_btn_account_title = 0x7f060048;

		public static final int zw_float_btn_account_user_image = 0x7f060049;

		public static final int zw_float_btn_account_user_name = 0x7f06004a;

		public static final int zw_iv_image_platform_score = 0x7f06004b;

		public static final int zw_iv_platform_score_intro = 0x7f06004c;

		public static final int zw_iv_vip_user = 0x7f06004d;

		public static final int zw_linearLayout1 = 0x7f06004e;

		public static final int zw_linearLayout3 = 0x7f06004f;

		public static final int zw_linearLayout4 = 0x7f060050;

		public static final int zw_ll_loading_dialog = 0x7f060051;

		public static final int zw_lv_account = 0x7f060052;

		public static final int zw_pb_loading_progress_bar = 0x7f060053;

		public static final int zw_real_name_btn_save = 0x7f060054;

		public static final int zw_real_name_id_card = 0x7f060055;

		public static final int zw_real_name_name = 0x7f060056;

		public static final int zw_relativeLayout1 = 0x7f060057;

		public static final int zw_res2_back = 0x7f060058;

		public static final int zw_res2_btn_at_once_register = 0x7f060059;

		public static final int zw_res2_btn_bind_phone = 0x7f06005a;

		public static final int zw_res2_btn_continue_game = 0x7f06005b;

		public static final int zw_res2_btn_exit_game = 0x7f06005c;

		public static final int zw_res2_btn_get_verify_code = 0x7f06005d;

		public static final int zw_res2_btn_login = 0x7f06005e;

		public static final int zw_res2_btn_pay_cancel = 0x7f06005f;

		public static final int zw_res2_btn_pay_continue = 0x7f060060;

		public static final int zw_res2_btn_reg = 0x7f060061;

		public static final int zw_res2_btn_sure = 0x7f060062;

		public static final int zw_res2_chk_agreement = 0x7f060063;

		public static final int zw_res2_chk_listview = 0x7f060064;

		public static final int zw_res2_chk_next_remind = 0x7f060065;

		public static final int zw_res2_chk_password = 0x7f060066;

		public static final int zw_res2_common_webview = 0x7f060067;

		public static final int zw_res2_customer_service = 0x7f060068;

		public static final int zw_res2_etx_account = 0x7f060069;

		public static final int zw_res2_etx_one_key_register_pwd = 0x7f06006a;

		public static final int zw_res2_etx_phone = 0x7f06006b;

		public static final int zw_res2_etx_pwd = 0x7f06006c;

		public static final int zw_res2_etx_verify_code = 0x7f06006d;

		public static final int zw_res2_feedback_ll_qq_1 = 0x7f06006e;

		public static final int zw_res2_feedback_ll_qq_2 = 0x7f06006f;

		public static final int zw_res2_feedback_ll_tel_1 = 0x7f060070;

		public static final int zw_res2_feedback_ll_tel_2 = 0x7f060071;

		public static final int zw_res2_feedback_tv_qq_1 = 0x7f060072;

		public static final int zw_res2_feedback_tv_qq_2 = 0x7f060073;

		public static final int zw_res2_feedback_tv_tel_1 = 0x7f060074;

		public static final int zw_res2_feedback_tv_tel_2 = 0x7f060075;

		public static final int zw_res2_feedback_tv_time = 0x7f060076;

		public static final int zw_res2_iv_account_unflod = 0x7f060077;

		public static final int zw_res2_iv_service = 0x7f060078;

		public static final int zw_res2_ll_account_register = 0x7f060079;

		public static final int zw_res2_ll_forget_pwd = 0x7f06007a;

		public static final int zw_res2_ll_phone_register = 0x7f06007b;

		public static final int zw_res2_llyt_login_account = 0x7f06007c;

		public static final int zw_res2_lv_account = 0x7f06007d;

		public static final int zw_res2_other_bottom_layout = 0x7f06007e;

		public static final int zw_res2_other_login = 0x7f06007f;

		public static final int zw_res2_permission_phone = 0x7f060080;

		public static final int zw_res2_permission_storage = 0x7f060081;

		public static final int zw_res2_qq = 0x7f060082;

		public static final int zw_res2_qq_ll = 0x7f060083;

		public static final int zw_res2_rl_titlebar = 0x7f060084;

		public static final int zw_res2_setting = 0x7f060085;

		public static final int zw_res2_setting_bg = 0x7f060086;

		public static final int zw_res2_split_line = 0x7f060087;

		public static final int zw_res2_title = 0x7f060088;

		public static final int zw_res2_tv_item = 0x7f060089;

		public static final int zw_res2_tv_message = 0x7f06008a;

		public static final int zw_res2_tv_service = 0x7f06008b;

		public static final int zw_res2_tx_one_key_register_account = 0x7f06008c;

		public static final int zw_res3_common_webview = 0x7f06008d;

		public static final int zw_res4_account = 0x7f06008e;

		public static final int zw_res4_account_lv = 0x7f06008f;

		public static final int zw_res4_account_name = 0x7f060090;

		public static final int zw_res4_add_member_btn = 0x7f060091;

		public static final int zw_res4_back = 0x7f060092;

		public static final int zw_res4_btn_cancel = 0x7f060093;

		public static final int zw_res4_btn_know = 0x7f060094;

		public static final int zw_res4_btn_submit = 0x7f060095;

		public static final int zw_res4_chk_agreement = 0x7f060096;

		public static final int zw_res4_content = 0x7f060097;

		public static final int zw_res4_etx_member = 0x7f060098;

		public static final int zw_res4_layout_agreement = 0x7f060099;

		public static final int zw_res4_member_hint_iv = 0x7f06009a;

		public static final int zw_res4_member_hint_tv = 0x7f06009b;

		public static final int zw_res4_member_layout = 0x7f06009c;

		public static final int zw_res4_rl_titlebar = 0x7f06009d;

		public static final int zw_res4_root_layout = 0x7f06009e;

		public static final int zw_res4_title = 0x7f06009f;

		public static final int zw_res4_tv_agreement = 0x7f0600a0;

		public static final int zw_res4_tv_change = 0x7f0600a1;

		public static final int zw_res4_tv_message = 0x7f0600a2;

		public static final int zw_res4_tv_now_login = 0x7f0600a3;

		public static final int zw_res4_tv_update = 0x7f0600a4;

		public static final int zw_reset_pwd_btn_submit = 0x7f0600a5;

		public static final int zw_rl_platform_score = 0x7f0600a6;

		public static final int zw_rl_titlebar = 0x7f0600a7;

		public static final int zw_scrollView1 = 0x7f0600a8;

		public static final int zw_textView2 = 0x7f0600a9;

		public static final int zw_textView4 = 0x7f0600aa;

		public static final int zw_tv_loading_remind = 0x7f0600ab;

		public static final int zw_tv_platform_score = 0x7f0600ac;

		public static final int zw_tv_value_platform_score = 0x7f0600ad;

		private id() {
		}
	}

	public static final class layout {

		public static final int zw_activity_common_fragment_container = 0x7f070001;

		public static final int zw_activity_common_webview = 0x7f070002;

		public static final int zw_activity_feedback = 0x7f070003;

		public static final int zw_activity_find_pwd = 0x7f070004;

		public static final int zw_activity_welfare = 0x7f070007;

		public static final int zw_core_toast = 0x7f070008;

		public static final int zw_dialog_loading = 0x7f07000a;

		public static final int zw_fragment_bind_phone = 0x7f07000b;

		public static final int zw_fragment_disbind_phone = 0x7f07000c;

		public static final int zw_fragment_exbind_phone = 0x7f07000d;

		public static final int zw_fragment_real_name = 0x7f07000e;

		public static final int zw_fragment_reset_pass = 0x7f07000f;

		public static final int zw_fragment_usercenter = 0x7f070010;

		public static final int zw_layout_include_paltform_score = 0x7f070011;

		public static final int zw_layout_include_user = 0x7f070012;

		public static final int zw_lv_account = 0x7f070013;

		public static final int zw_lv_account_item = 0x7f070014;

		public static final int zw_res2_activity_container_fragment = 0x7f070015;

		public static final int zw_res2_activity_exit = 0x7f070016;

		public static final int zw_res2_activity_fragment_common_container = 0x7f070017;

		public static final int zw_res2_activity_private_protocol = 0x7f070018;

		public static final int zw_res2_activity_real_name = 0x7f070019;

		public static final int zw_res2_activity_relevant_policy = 0x7f07001a;

		public static final int zw_res2_checkbox_password = 0x7f07001b;

		public static final int zw_res2_dialog_pay_quit = 0x7f07001c;

		public static final int zw_res2_dialog_pay_real_name = 0x7f07001d;

		public static final int zw_res2_dialog_pay_realname = 0x7f07001e;

		public static final int zw_res2_dialog_permission = 0x7f07001f;

		public static final int zw_res2_fragment_account_login = 0x7f070020;

		public static final int zw_res2_fragment_account_register = 0x7f070021;

		public static final int zw_res2_fragment_bind_phone = 0x7f070022;

		public static final int zw_res2_fragment_feedback = 0x7f070023;

		public static final int zw_res2_fragment_forget_pwd = 0x7f070024;

		public static final int zw_res2_fragment_login = 0x7f070025;

		public static final int zw_res2_fragment_one_key_login = 0x7f070026;

		public static final int zw_res2_fragment_one_key_register = 0x7f070027;

		public static final int zw_res2_fragment_phone_login = 0x7f070028;

		public static final int zw_res2_fragment_phone_register = 0x7f070029;

		public static final int zw_res2_fragment_protocol = 0x7f07002a;

		public static final int zw_res2_lv_account = 0x7f07002b;

		public static final int zw_res2_private_fragment = 0x7f07002c;

		public static final int zw_res2_tv_lv_account_item = 0x7f07002d;

		public static final int zw_res3_activity_center = 0x7f07002e;

		public static final int zw_res3_activity_container_fragment = 0x7f07002f;

		public static final int zw_res3_activity_fragment_common_container = 0x7f070030;

		public static final int zw_res3_dialog_loading = 0x7f070031;

		public static final int zw_res3_dialog_pay_real_name = 0x7f070032;

		public static final int zw_res3_popup_guide = 0x7f070033;

		public static final int zw_res3_widget_float_view = 0x7f070034;

		public static final int zw_res4_activity_member = 0x7f070035;

		public static final int zw_res4_dialog_member_add = 0x7f070036;

		public static final int zw_res4_dialog_member_hint = 0x7f070037;

		public static final int zw_res4_dialog_member_login_hint = 0x7f070038;

		public static final int zw_res4_item_member = 0x7f070039;

		public static final int zw_res4_item_member_login = 0x7f07003a;

		public static final int zw_res4_white_toast = 0x7f07003b;

		public static final int zw_widget_float_view = 0x7f07003c;

		private layout() {
		}
	}

	public static final class string {

		public static final int app_name = 0x7f090000;

		public static final int zw_res2_account_login = 0x7f090002;

		public static final int zw_res2_account_register = 0x7f090003;

		public static final int zw_res2_bind_btn_sure = 0x7f090004;

		public static final int zw_res2_bind_phone = 0x7f090005;

		public static final int zw_res2_bind_phone_sure = 0x7f090006;

		public static final int zw_res2_btn_cancel = 0x7f090007;

		public static final int zw_res2_btn_login = 0x7f090008;

		public static final int zw_res2_btn_ok = 0x7f090009;

		public static final int zw_res2_btn_reg = 0x7f09000a;

		public static final int zw_res2_btn_register = 0x7f09000b;

		public static final int zw_res2_confirm_exit = 0x7f09000c;

		public static final int zw_res2_customer_service = 0x7f09000d;

		public static final int zw_res2_dialog_pay_quit_btn_close = 0x7f09000e;

		public static final int zw_res2_dialog_pay_quit_btn_continue = 0x7f09000f;

		public static final int zw_res2_dialog_pay_quit_text_detail = 0x7f090010;

		public static final int zw_res2_dialog_pay_realname_btn_close = 0x7f090011;

		public static final int zw_res2_dialog_pay_realname_btn_continue = 0x7f090012;

		public static final int zw_res2_dialog_pay_realname_text_detail = 0x7f090013;

		public static final int zw_res2_feedback = 0x7f090014;

		public static final int zw_res2_find_pwd = 0x7f090015;

		public static final int zw_res2_forget_pwd = 0x7f090016;

		public static final int zw_res2_get_verification_code = 0x7f090017;

		public static final int zw_res2_input_account = 0x7f090018;

		public static final int zw_res2_input_password = 0x7f090019;

		public static final int zw_res2_input_phone = 0x7f09001a;

		public static final int zw_res2_input_verify_code = 0x7f09001b;

		public static final int zw_res2_mima = 0x7f09001c;

		public static final int zw_res2_next_no_remind = 0x7f09001d;

		public static final int zw_res2_one_key_login = 0x7f09001e;

		public static final int zw_res2_password_instruction = 0x7f09001f;

		public static final int zw_res2_phone_login = 0x7f090020;

		public static final int zw_res2_phone_register = 0x7f090021;

		public static final int zw_res2_protocol_title = 0x7f090022;

		public static final int zw_res2_string_filter = 0x7f090023;

		public static final int zw_res2_user_agreement = 0x7f090024;

		public static final int zw_res2_wenti = 0x7f090025;

		public static final int zw_res4_dialog_know = 0x7f090026;

		private string() {
		}
	}

	public static final class style {

		public static final int dalan_text_view_black_left_padding = 0x7f0a0000;

		public static final int noAnimation = 0x7f0a0002;

		public static final int noAnimationTheme = 0x7f0a0003;

		public static final int zw_load_dialog = 0x7f0a0004;

		public static final int zw_res2_base_edittext = 0x7f0a0005;

		public static final int zw_res2_btn_verification_code = 0x7f0a0006;

		public static final int zw_res2_cyan_button = 0x7f0a0007;

		public static final int zw_res2_cyan_button_low = 0x7f0a0008;

		public static final int zw_res2_dialog_pay_quit_btn = 0x7f0a0009;

		public static final int zw_res2_frame_llyt = 0x7f0a000a;

		public static final int zw_res2_frame_llyt_low = 0x7f0a000b;

		public static final int zw_res2_password_edittext = 0x7f0a000c;

		public static final int zw_res2_radio_button_tab = 0x7f0a000d;

		public static final int zw_res2_right_tab_llyt = 0x7f0a000e;

		public static final int zw_res2_text_view_black = 0x7f0a000f;

		public static final int zw_res2_tv_split_line = 0x7f0a0010;

		public static final int zw_res2_verify_code = 0x7f0a0011;

		public static final int zw_res2_zh_password_edittext = 0x7f0a0012;

		public static final int zw_res3_dialog_loading = 0x7f0a0013;

		public static final int zw_res4_base_edittext = 0x7f0a0014;

		public static final int zw_res4_dialog_btn_canel = 0x7f0a0015;

		public static final int zw_res4_dialog_btn_layout = 0x7f0a0016;

		public static final int zw_res4_dialog_btn_submit = 0x7f0a0017;

		public static final int zw_res4_dialog_title = 0x7f0a0018;

		private style() {
		}
	}

	public static final class styleable {

		public static final int[] StrokeTextView = {0x7f020000, 0x7f020001};

		public static final int StrokeTextView_stroke_color = 0;

		public static final int StrokeTextView_stroke_width = 1;

		private styleable() {
		}
	}
}
