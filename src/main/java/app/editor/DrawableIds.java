/*
 * Exposes drawable identifiers as public int constants, with no methods and no mutable state.
 * Every field from abc_ab_share_pack_mtrl_alpha through tooltip_frame_light carries a fixed
 * number, given either as a literal initializer or through the static block. The fields after it
 * take their value from R.drawable of the imported photolib R class. The blank finals receive
 * their numbers once, when the class is initialized, and no field's value depends on another
 * field.
 */
package app.editor;

import com.brivovia.photolib.R;

/**
 * Holds drawable identifiers as int constants in two forms. Fields with a literal initializer are
 * compile-time constants, so javac copies their value into every class that reads them. Changing
 * one here has no effect on callers until those callers are recompiled. Such fields may also serve
 * as switch case labels. The remaining fields are blank finals set in the static block below.
 */
@SuppressWarnings("unused")
public final class DrawableIds {
	/**
	 * Blank final, so this is not a compile-time constant. Readers load it at run time, which
	 * first runs this class's static initializer, and it cannot appear as a switch case label. It
	 * has to be assigned exactly once in the static block; a missing or second assignment is a
	 * compile error.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * Values rise by one per entry in name order across both forms: 2131230726 for the field
	 * above, 2131230727 here and 2131230728 for the next.
	 */
	public static final int abc_action_bar_item_background_material = 2131230727;
	/**
	 * Assigned 2131230728 in the static block, between the literal 2131230727 above and 2131230729
	 * for the next field. Because the two forms interleave, the full sequence can only be read by
	 * merging this list with the static block.
	 */
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * These two literals, 2131230731 and 2131230732, follow the three blank finals at 2131230728
	 * to 2131230730. Nothing in the class checks that values differ; each one is unique only
	 * because no literal repeats a number used in the static block.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
	/**
	 * The switch pair takes 2131230739 and 2131230740, directly after the radio pair at 2131230737
	 * and 2131230738. The three cab_ blank finals below continue at 2131230741.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	/**
	 * 2131230744 sits between abc_cab_background_top_mtrl_alpha at 2131230743 and
	 * abc_dialog_material_background at 2131230745, both of which are set in the static block.
	 */
	public static final int abc_control_background_material = 2131230744;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230748;
	public static final int abc_ic_clear_material = 2131230749;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 2131230751;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	/**
	 * Between this literal at 2131230754 and abc_ic_search_api_material at 2131230758, the three
	 * menu blank finals fill 2131230755 to 2131230757.
	 */
	public static final int abc_ic_menu_overflow_material = 2131230754;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 2131230758;
	/**
	 * The six star entries are consecutive literals, 2131230759 to 2131230764, with the full stars
	 * first and the half stars after.
	 */
	public static final int abc_ic_star_black_16dp = 2131230759;
	public static final int abc_ic_star_black_36dp = 2131230760;
	public static final int abc_ic_star_black_48dp = 2131230761;
	public static final int abc_ic_star_half_black_16dp = 2131230762;
	public static final int abc_ic_star_half_black_36dp = 2131230763;
	public static final int abc_ic_star_half_black_48dp = 2131230764;
	public static final int abc_ic_voice_search_api_material = 2131230765;
	public static final int abc_item_background_holo_dark = 2131230766;
	public static final int abc_item_background_holo_light = 2131230767;
	public static final int abc_list_divider_material = 2131230768;
	/**
	 * Blank final assigned 2131230769, the single gap in the otherwise literal run from 2131230766
	 * to 2131230779.
	 */
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 2131230770;
	public static final int abc_list_longpressed_holo = 2131230771;
	public static final int abc_list_pressed_holo_dark = 2131230772;
	public static final int abc_list_pressed_holo_light = 2131230773;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230774;
	public static final int abc_list_selector_background_transition_holo_light = 2131230775;
	public static final int abc_list_selector_disabled_holo_dark = 2131230776;
	public static final int abc_list_selector_disabled_holo_light = 2131230777;
	public static final int abc_list_selector_holo_dark = 2131230778;
	public static final int abc_list_selector_holo_light = 2131230779;
	/**
	 * Starts a run of five blank finals, 2131230780 to 2131230784, which ends before the literal
	 * abc_scrubber_control_off_mtrl_alpha at 2131230785.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230785;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230786;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230787;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230788;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230789;
	/**
	 * Starts eight blank finals, 2131230790 to 2131230797. After the literal at 2131230798,
	 * another twelve run from 2131230799 to 2131230810.
	 */
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230798;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl_dark;
	public static final int abc_text_select_handle_left_mtrl_light;
	public static final int abc_text_select_handle_middle_mtrl_dark;
	public static final int abc_text_select_handle_middle_mtrl_light;
	public static final int abc_text_select_handle_right_mtrl_dark;
	public static final int abc_text_select_handle_right_mtrl_light;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * abc_vector_test at 2131230811 is the highest abc_ value. abc_textfield_search_material, set
	 * in the static block to 2131230810, sits just below it.
	 */
	public static final int abc_vector_test = 2131230811;
	/**
	 * The sequence jumps here from 2131230811 to 2131230830, and again before the notification and
	 * tooltip groups. A value cannot be derived from its neighbour's across these jumps.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230830;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230831;
	public static final int btn_checkbox_unchecked_mtrl = 2131230832;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230833;
	/**
	 * The radio group starts at 2131230857, not at 2131230834 after the checkbox group, so the
	 * four radio values cannot be derived from the checkbox ones.
	 */
	public static final int btn_radio_off_mtrl = 2131230857;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230858;
	public static final int btn_radio_on_mtrl = 2131230859;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230860;
	/**
	 * The twelve entries from here through notify_panel_notification_icon_bg are consecutive
	 * literals, 2131231074 to 2131231085, so each value can be found by counting from this first
	 * one.
	 */
	public static final int notification_action_background = 2131231074;
	public static final int notification_bg = 2131231075;
	public static final int notification_bg_low = 2131231076;
	public static final int notification_bg_low_normal = 2131231077;
	public static final int notification_bg_low_pressed = 2131231078;
	public static final int notification_bg_normal = 2131231079;
	public static final int notification_bg_normal_pressed = 2131231080;
	public static final int notification_icon_background = 2131231081;
	public static final int notification_template_icon_bg = 2131231082;
	public static final int notification_template_icon_low_bg = 2131231083;
	public static final int notification_tile_bg = 2131231084;
	public static final int notify_panel_notification_icon_bg = 2131231085;
	/**
	 * The tooltip pair, 2131231105 and 2131231106, are the last fixed numbers in the class.
	 */
	public static final int tooltip_frame_dark = 2131231105;
	public static final int tooltip_frame_light = 2131231106;
	/**
	 * From here on, each field copies its value from the matching R.drawable field. Its number is
	 * therefore not fixed in this file and follows none of the sequences above.
	 */
	public static final int btn_clickable_bg = R.drawable.btn_clickable_bg;
	public static final int btn_flash_auto = R.drawable.btn_flash_auto;
	public static final int btn_flash_off = R.drawable.btn_flash_off;
	public static final int btn_flash_on = R.drawable.btn_flash_on;
	public static final int btn_flash_torch = R.drawable.btn_flash_torch;
	public static final int btn_timer_off = R.drawable.btn_timer_off;
	/**
	 * The order on10, on3, on6 is plain string order of the names; each value still comes only
	 * from its own R.drawable field.
	 */
	public static final int btn_timer_on10 = R.drawable.btn_timer_on10;
	public static final int btn_timer_on3 = R.drawable.btn_timer_on3;
	public static final int btn_timer_on6 = R.drawable.btn_timer_on6;
	public static final int default_empty_photo = R.drawable.default_empty_photo;
	public static final int flash_auto_d = R.drawable.flash_auto_d;
	public static final int flash_off_d = R.drawable.flash_off_d;
	public static final int flash_on_d = R.drawable.flash_on_d;
	public static final int flash_torch_d = R.drawable.flash_torch_d;
	public static final int guide_move = R.drawable.guide_move;
	public static final int selected_photo_border = R.drawable.selected_photo_border;
	public static final int video_focus = R.drawable.video_focus;
	
	static {
		// Each value here fills a gap left between the literal initializers above. For example,
		// 2131230726 sits just before abc_action_bar_item_background_material at 2131230727. Order
		// within this block does not matter, because no assignment reads another field.
		abc_ab_share_pack_mtrl_alpha = 2131230726;
		// The values in this block are the numbers the literal list skips: 2131230728 to
		// 2131230730 here, then 2131230733 to 2131230736 after the check pair at 2131230731 and
		// 2131230732.
		abc_btn_borderless_material = 2131230728;
		abc_btn_check_material = 2131230729;
		abc_btn_check_material_anim = 2131230730;
		abc_btn_colored_material = 2131230733;
		abc_btn_default_mtrl_shape = 2131230734;
		abc_btn_radio_material = 2131230735;
		abc_btn_radio_material_anim = 2131230736;
		abc_cab_background_internal_bg = 2131230741;
		abc_cab_background_top_material = 2131230742;
		abc_cab_background_top_mtrl_alpha = 2131230743;
		abc_dialog_material_background = 2131230745;
		abc_edit_text_material = 2131230746;
		abc_ic_ab_back_material = 2131230747;
		// 2131230750 fills the single gap between the literals 2131230749 and 2131230751.
		abc_ic_commit_search_api_mtrl_alpha = 2131230750;
		abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
		abc_ic_menu_cut_mtrl_alpha = 2131230753;
		abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
		abc_ic_menu_selectall_mtrl_alpha = 2131230756;
		abc_ic_menu_share_mtrl_alpha = 2131230757;
		abc_list_divider_mtrl_alpha = 2131230769;
		abc_menu_hardkey_panel_mtrl_mult = 2131230780;
		abc_popup_background_mtrl_mult = 2131230781;
		abc_ratingbar_indicator_material = 2131230782;
		abc_ratingbar_material = 2131230783;
		abc_ratingbar_small_material = 2131230784;
		abc_seekbar_thumb_material = 2131230790;
		abc_seekbar_tick_mark_material = 2131230791;
		abc_seekbar_track_material = 2131230792;
		abc_spinner_mtrl_am_alpha = 2131230793;
		abc_spinner_textfield_background_material = 2131230794;
		abc_switch_thumb_material = 2131230795;
		abc_switch_track_mtrl_alpha = 2131230796;
		abc_tab_indicator_material = 2131230797;
		abc_text_cursor_material = 2131230799;
		// The six text select handle values go left, middle, then right, each dark before light,
		// from 2131230800 to 2131230805.
		abc_text_select_handle_left_mtrl_dark = 2131230800;
		abc_text_select_handle_left_mtrl_light = 2131230801;
		abc_text_select_handle_middle_mtrl_dark = 2131230802;
		abc_text_select_handle_middle_mtrl_light = 2131230803;
		abc_text_select_handle_right_mtrl_dark = 2131230804;
		abc_text_select_handle_right_mtrl_light = 2131230805;
		abc_textfield_activated_mtrl_alpha = 2131230806;
		abc_textfield_default_mtrl_alpha = 2131230807;
		abc_textfield_search_activated_mtrl_alpha = 2131230808;
		abc_textfield_search_default_mtrl_alpha = 2131230809;
		// This is the highest value set in this block, 2131230810. Every assignment here lies
		// between 2131230726 and this number, all inside the abc_ range.
		abc_textfield_search_material = 2131230810;
	}
}
