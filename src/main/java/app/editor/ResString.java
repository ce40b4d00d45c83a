package app.editor;

import com.brivovia.photolib.R;

public final class ResString {
    public static final int activity_multi_photo_selector = R.string.activity_multi_photo_selector;
    public static final int activity_photo_crop = R.string.activity_photo_crop;
    public static final int activity_photo_tilt = R.string.activity_photo_tilt;
    public static final int btn_bg_image = R.string.btn_bg_image;
    public static final int btn_fg_image = R.string.btn_fg_image;
    public static final int editor_blender_name = R.string.editor_blender_name;
    public static final int editor_blur = R.string.editor_blur;
    public static final int editor_collage_layout = R.string.editor_collage_layout;
    public static final int editor_common_add = R.string.editor_common_add;
    public static final int editor_common_bg = R.string.editor_common_bg;
    public static final int editor_common_border = R.string.editor_common_border;
    public static final int editor_common_cascade = R.string.editor_common_cascade;
    public static final int editor_common_color = R.string.editor_common_color;
    public static final int editor_common_crop = R.string.editor_common_crop;
    public static final int editor_common_effect = R.string.editor_common_effect;
    public static final int editor_common_frame = R.string.editor_common_frame;
    public static final int editor_common_pattern = R.string.editor_common_pattern;
    public static final int editor_common_radius = R.string.editor_common_radius;
    public static final int editor_common_random = R.string.editor_common_random;
    public static final int editor_common_reso = R.string.editor_common_reso;
    public static final int editor_common_sticker = R.string.editor_common_sticker;
    public static final int editor_common_text = R.string.editor_common_text;
    public static final int editor_common_value = R.string.editor_common_value;
    public static final int editor_common_width = R.string.editor_common_width;
    public static final int editor_draw = R.string.editor_draw;
    public static final int editor_more_edit = R.string.editor_more_edit;
    public static final int editor_pip = R.string.editor_pip;
    public static final int editor_shape_animal = R.string.editor_shape_animal;
    public static final int editor_shape_basic = R.string.editor_shape_basic;
    public static final int editor_shape_cool = R.string.editor_shape_cool;
    public static final int editor_shape_flower = R.string.editor_shape_flower;
    public static final int editor_shape_heart = R.string.editor_shape_heart;
    public static final int editor_shape_name = R.string.editor_shape_name;
    public static final int editor_tilt = R.string.editor_tilt;
    public static final int pref_random_operations_summary = R.string.pref_random_operations_summary;
    public static final int str_all_grids_filled = R.string.str_all_grids_filled;
    public static final int str_exceed_max_selected_photos = R.string.str_exceed_max_selected_photos;
    public static final int str_max_sticker = R.string.str_max_sticker;
}
