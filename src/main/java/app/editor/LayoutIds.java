/*
 * Exposes layout identifiers as public int constants, in the same way as the drawable identifier
 * class. Every abc_ entry, plus custom_dialog and the notification_, select_dialog_ and support_
 * entries, carries a fixed number given as a literal or through the static block. The remaining
 * names take their value from R.layout of the imported photolib R class. There are no methods or
 * mutable fields, and the blank finals get their values once, when the class is initialized.
 */
package app.editor;

import com.brivovia.photolib.R;

/**
 * Holds layout identifiers in the same two forms as the drawable identifiers. Literal fields are
 * inlined into callers at compile time. Blank finals are read from this class at run time, after
 * its static initializer runs.
 */
@SuppressWarnings("unused")
public final class LayoutIds {
	/**
	 * Blank final: it needs exactly one assignment in the static block, and it cannot be used as a
	 * switch case label.
	 */
	public static final int abc_action_bar_title_item;
	/**
	 * The literal 2131492865 sits between the blank finals assigned 2131492864 and 2131492866, so
	 * the full abc_ sequence is split between this list and the static block.
	 */
	public static final int abc_action_bar_up_container = 2131492865;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 2131492868;
	public static final int abc_action_mode_close_item_material;
	/**
	 * Five literals in a row, 2131492870 to 2131492874, end at abc_alert_dialog_title_material.
	 */
	public static final int abc_activity_chooser_view = 2131492870;
	public static final int abc_activity_chooser_view_list_item = 2131492871;
	public static final int abc_alert_dialog_button_bar_material = 2131492872;
	public static final int abc_alert_dialog_material = 2131492873;
	public static final int abc_alert_dialog_title_material = 2131492874;
	/**
	 * Starts nine blank finals, 2131492875 to 2131492883, before the literal
	 * abc_screen_content_include at 2131492884.
	 */
	public static final int abc_cascading_menu_item_layout;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_header_item_layout;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 2131492884;
	/**
	 * Five more blank finals, 2131492885 to 2131492889, lead to the literal
	 * abc_select_dialog_material at 2131492890.
	 */
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material = 2131492890;
	/**
	 * Holds the highest abc_ value, 2131492891, assigned in the static block.
	 */
	public static final int abc_tooltip;
	/**
	 * Values step by one through the abc_ entries, 2131492864 to 2131492891. They then jump to
	 * 2131492916 here and again to 2131493001 at the next entry.
	 */
	public static final int custom_dialog = 2131492916;
	public static final int notification_action = 2131493001;
	public static final int notification_action_tombstone = 2131493002;
	/**
	 * The notification values are not consecutive: 2131493002 jumps to 2131493009 here, and
	 * 2131493010 jumps to 2131493014 at the next entry, so none can be derived from a neighbour.
	 */
	public static final int notification_template_custom_big = 2131493009;
	public static final int notification_template_icon_group = 2131493010;
	public static final int notification_template_part_chronometer = 2131493014;
	public static final int notification_template_part_time = 2131493015;
	/**
	 * The three select_dialog_ literals run from 2131493023 to 2131493025.
	 */
	public static final int select_dialog_item_material = 2131493023;
	public static final int select_dialog_multichoice_material = 2131493024;
	public static final int select_dialog_singlechoice_material = 2131493025;
	public static final int support_simple_spinner_dropdown_item;
	/**
	 * Each field from here on copies its value from the matching R.layout field, so no number is
	 * fixed in this file and none follows the sequences above.
	 */
	public static final int activity_editor_and_camera_settings = R.layout.activity_editor_and_camera_settings;
	public static final int activity_template = R.layout.activity_template;
	public static final int dialog_guide = R.layout.dialog_guide;
	public static final int frag_multi_photo_selector = R.layout.frag_multi_photo_selector;
	public static final int frag_template = R.layout.frag_template;
	public static final int include_camera_toolbar = R.layout.include_camera_toolbar;
	public static final int include_editor_toolbar = R.layout.include_editor_toolbar;
	public static final int include_photo_select_multi_collage = R.layout.include_photo_select_multi_collage;
	public static final int include_photo_selector_multi = R.layout.include_photo_selector_multi;
	public static final int item_op_template = R.layout.item_op_template;
	public static final int item_photo = R.layout.item_photo;
	public static final int item_photo_ads = R.layout.item_photo_ads;
	public static final int item_selector_album = R.layout.item_selector_album;
	public static final int item_selector_footer_photo = R.layout.item_selector_footer_photo;
	public static final int item_selector_photo = R.layout.item_selector_photo;
	public static final int layout_blender2 = R.layout.layout_blender2;
	public static final int layout_blender3 = R.layout.layout_blender3;
	public static final int layout_blender4 = R.layout.layout_blender4;
	public static final int part_operations_grid_slide = R.layout.part_operations_grid_slide;
	
	static {
		// Each assignment fills a number the literals skip, for example 2131492864 here, just
		// before abc_action_bar_up_container at 2131492865. No assignment reads another field, so
		// their order here does not change any value.
		abc_action_bar_title_item = 2131492864;
		abc_action_menu_item_layout = 2131492866;
		abc_action_menu_layout = 2131492867;
		abc_action_mode_close_item_material = 2131492869;
		abc_cascading_menu_item_layout = 2131492875;
		abc_dialog_title_material = 2131492876;
		abc_expanded_menu_layout = 2131492877;
		abc_list_menu_item_checkbox = 2131492878;
		abc_list_menu_item_icon = 2131492879;
		abc_list_menu_item_layout = 2131492880;
		abc_list_menu_item_radio = 2131492881;
		abc_popup_menu_header_item_layout = 2131492882;
		abc_popup_menu_item_layout = 2131492883;
		abc_screen_simple = 2131492885;
		abc_screen_simple_overlay_action_mode = 2131492886;
		abc_screen_toolbar = 2131492887;
		abc_search_dropdown_item_icons_2line = 2131492888;
		abc_search_view = 2131492889;
		abc_tooltip = 2131492891;
		// Takes 2131493028, past select_dialog_singlechoice_material at 2131493025, so ordering by
		// name still matches ordering by value.
		support_simple_spinner_dropdown_item = 2131493028;
	}
}
