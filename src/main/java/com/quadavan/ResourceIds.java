/*
 * Holds integer resource identifiers for drawables as static final int fields in one nested class,
 * to be passed wherever a drawable ID is expected. Most values are written inline, while a few
 * fields are declared blank and assigned in the static initializer at the end of the nested class.
 * Callers read both kinds the same way, but Java treats them differently: inline values are
 * compile-time constants copied into the code that uses them, while the others are read from this
 * class at run time once it is initialized.
 */
package com.quadavan;

/**
 * Declared final so it cannot be subclassed; it carries only the nested constant holder and has no
 * instance state.
 */
public final class ResourceIds{

	/**
	 * Every field here is static, so callers reach the IDs through this nested class name without
	 * creating an instance.
	 */
	public static final class DrawableIds {

		/**
		 * Blank final: it has no initializer here, so Java requires the static block below to
		 * assign it exactly once, and removing or duplicating that assignment fails compilation.
		 */
		public static final int bk_banner_ad;
		public static final int arrow_left;
		public static final int arrow_right;
		/**
		 * Initialized inline with a literal, so this is a compile-time constant: callers get the
		 * number copied in and may use it as a switch case label, and a change here reaches those
		 * callers only when they are recompiled.
		 */
		public static final int check_selected = 0x7f080089;
		public static final int check_unselected = 0x7f08008b;
		public static final int radio_selected = 0x7f080136;
		public static final int radio_unselected = 0x7f080137;

		/**
		 * Fields are not declared in numeric order, so a field's position says nothing about its
		 * value; for example rating_like_selector, assigned below, holds 0x7f08013d, which falls
		 * between these two like IDs.
		 */
		public static final int rating_like_selected = 0x7f08013c;
		public static final int rating_like_unselected = 0x7f08013e;
		public static final int rating_dislike_selected = 0x7f080139;
		public static final int rating_dislike_unselected = 0x7f08013b;
		/**
		 * Like the other fields without an initializer, these get their values in the static
		 * block, so they are not constant expressions and cannot serve as switch case labels.
		 */
		public static final int rounded_corners_edittext;
		public static final int rounded_corners_white;
		public static final int rounded_corners_blue;
		public static final int close;
		/**
		 * Inline constant, unlike close, which is assigned in the static block; their two values
		 * differ by one.
		 */
		public static final int close_test=0x7f080095;
		public static final int radiobutton_selector;
		public static final int checkbox_selector;
		public static final int rating_like_selector;
		public static final int rating_dislike_selector;

		public static final int default_arrow=0x7f0800ca;

		/**
		 * The fields from here through powered_by_google_light are all inline constants; the
		 * compiler does not check that IDs are distinct, so a new entry must not reuse an existing
		 * value.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
		public static final int abc_btn_borderless_material = 0x7f080008;
		public static final int abc_btn_check_material = 0x7f080009;
		public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
		public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
		public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
		public static final int abc_btn_radio_material = 0x7f08000e;
		public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
		public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
		public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
		public static final int abc_cab_background_internal_bg = 0x7f080013;
		public static final int abc_cab_background_top_material = 0x7f080014;
		public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
		public static final int abc_edit_text_material = 0x7f080018;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
		public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
		public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
		public static final int abc_item_background_holo_dark = 0x7f08002c;
		public static final int abc_item_background_holo_light = 0x7f08002d;
		public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
		public static final int abc_list_focused_holo = 0x7f08002f;
		public static final int abc_list_longpressed_holo = 0x7f080030;
		public static final int abc_list_pressed_holo_dark = 0x7f080031;
		public static final int abc_list_pressed_holo_light = 0x7f080032;
		public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
		public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
		public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
		public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
		public static final int abc_list_selector_holo_dark = 0x7f080037;
		public static final int abc_list_selector_holo_light = 0x7f080038;
		public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
		public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
		public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
		public static final int abc_spinner_textfield_background_material = 0x7f080047;
		public static final int abc_switch_thumb_material = 0x7f080048;
		public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
		public static final int abc_tab_indicator_material = 0x7f08004a;
		public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
		public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
		public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
		public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
		public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
		public static final int abc_textfield_search_material = 0x7f080057;
		public static final int common_full_open_on_phone=0x7f080096;
		public static final int common_ic_googleplayservices=0x7f080097;
		public static final int common_signin_btn_icon_dark=0x7f080098;
		public static final int common_signin_btn_icon_disabled_dark=0x7f080099;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f08009a;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f08009b;
		public static final int common_signin_btn_icon_disabled_light=0x7f08009c;
		public static final int common_signin_btn_icon_focus_dark=0x7f08009d;
		public static final int common_signin_btn_icon_focus_light=0x7f08009e;
		public static final int common_signin_btn_icon_light=0x7f08009f;
		public static final int common_signin_btn_icon_normal_dark=0x7f0800a0;
		public static final int common_signin_btn_icon_normal_light=0x7f0800a1;
		public static final int common_signin_btn_icon_pressed_dark=0x7f0800a2;
		public static final int common_signin_btn_icon_pressed_light=0x7f0800a3;
		public static final int common_signin_btn_text_dark=0x7f0800a4;
		public static final int common_signin_btn_text_disabled_dark=0x7f0800a5;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f0800a6;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f0800a7;
		public static final int common_signin_btn_text_disabled_light=0x7f0800a8;
		public static final int common_signin_btn_text_focus_dark=0x7f0800a9;
		public static final int common_signin_btn_text_focus_light=0x7f0800aa;
		public static final int common_signin_btn_text_light=0x7f0800ab;
		public static final int common_signin_btn_text_normal_dark=0x7f0800ac;
		public static final int common_signin_btn_text_normal_light=0x7f0800ad;
		public static final int common_signin_btn_text_pressed_dark=0x7f0800ae;
		public static final int common_signin_btn_text_pressed_light=0x7f0800af;
		public static final int ic_plusone_medium_off_client=0x7f0800ec;
		public static final int ic_plusone_small_off_client=0x7f0800ed;
		public static final int ic_plusone_standard_off_client=0x7f0800ee;
		public static final int ic_plusone_tall_off_client=0x7f0800ef;
		public static final int powered_by_google_dark = 0x7f08012f;
		public static final int powered_by_google_light = 0x7f080130;
		/**
		 * Blank finals again, assigned in the static block below.
		 */
		public static final int star_selected;
		public static final int star_unselected;
		public static final int view_gradient = 0x7f08017f;
        /**
         * Any field added after this one without an initializer must also be assigned in the
         * static block below.
         */
        public static final int notification_template_icon_bg = 0x7f08010f;

		static {
			// Runs once when DrawableIds is initialized and assigns each blank final declared
			// above; the order of these assignments has no effect because none of them reads
			// another field, and class initialization completes them before another class reads
			// any of these fields.
			arrow_left = 0x7f08005f;
			arrow_right = 0x7f080060;
			bk_banner_ad = 0x7f08006a;
			checkbox_selector = 0x7f08008c;
			close = 0x7f080094;
			radiobutton_selector = 0x7f080138;
			rating_dislike_selector = 0x7f08013a;
			rating_like_selector = 0x7f08013d;
			rounded_corners_blue = 0x7f08014b;
			rounded_corners_edittext = 0x7f08014c;
			rounded_corners_white = 0x7f08014d;
			star_selected = 0x7f080170;
			star_unselected = 0x7f080171;
		}

    }
}
