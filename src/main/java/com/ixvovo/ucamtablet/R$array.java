/*
 * Maps each named array resource of the app to the integer ID Android resolves at run time, for
 * example through Resources.getStringArray for text lists or obtainTypedArray for drawable lists.
 * Every ID packs package byte 0x7f, type byte 0x07 and a 16-bit entry index, so 0x7f07006a is
 * entry 0x6a, or 106. The constants are compile-time values, so Java copies them into each class
 * that reads them, and a changed value only takes effect once those classes are rebuilt.
 */
package com.ixvovo.ucamtablet;

public final class R$array {
    /**
     * An ID holds no array data itself; the icon and text lists behind this pair are separate
     * resources, so keeping their items in step is a matter for the resource files, not this
     * table.
     */
    public static final int dialog_operate_item_icons=0x7f070068;
    public static final int dialog_operate_item_texts=0x7f070069;
    public static final int download_center_item_texts=0x7f07006a;
    /**
     * Entry indexes do not follow name order: the brush lists are 0x71 and 0x72, while the item
     * lists below sit at 0x4f and 0x4d, with a gif_mode list at 0x4e between them, so an ID cannot
     * be worked out from a neighbour's value.
     */
    public static final int edit_function_brush_icons=0x7f070071;
    public static final int edit_function_brush_titles=0x7f070072;
    public static final int edit_function_item_icons=0x7f07004f;
    public static final int edit_function_item_titles=0x7f07004d;
    public static final int edit_function_label_icons=0x7f07006f;
    public static final int edit_function_label_titles=0x7f070070;
    /**
     * The graffiti lists come as value and _text pairs for alpha, sizes, eraser sizes and styles;
     * each pair is two independent IDs, 0x47 and 0x48 for alpha, so pairing a value with its label
     * takes both constants.
     */
    public static final int edit_graffiti_item_alpha=0x7f070047;
    public static final int edit_graffiti_item_alpha_text=0x7f070048;
    public static final int edit_graffiti_item_eraser_sizes=0x7f07004b;
    public static final int edit_graffiti_item_eraser_sizes_text=0x7f07004c;
    public static final int edit_graffiti_item_sizes=0x7f070045;
    public static final int edit_graffiti_item_sizes_text=0x7f070046;
    public static final int edit_graffiti_item_styles=0x7f070049;
    public static final int edit_graffiti_item_styles_text=0x7f07004a;
    /**
     * fun_mode_src_icons and fun_mode_src_string are separate IDs, 0x55 and 0x56, and the gif_mode
     * string list has its own constant at 0x57.
     */
    public static final int fun_mode_src_icons=0x7f070055;
    public static final int fun_mode_src_string=0x7f070056;
    public static final int gif_mode_edit_function_item_icons=0x7f070050;
    public static final int gif_mode_edit_function_item_titles=0x7f07004e;
    public static final int gif_mode_edit_mode_fun_icons=0x7f070058;
    public static final int gif_mode_edit_playmode_icons=0x7f070054;
    public static final int gif_mode_edit_playmode_titles=0x7f070053;
    public static final int gif_mode_edit_speed_icons=0x7f070052;
    public static final int gif_mode_edit_speed_titles=0x7f070051;
    public static final int gif_mode_fun_mode_src_string=0x7f070057;
    /**
     * Each magiclens category is described by three arrays, a _text, an _icon and a _shader list,
     * with consecutive indexes; for color they are 0x7a, 0x7b and 0x7c, though declared here in
     * icon, shader, text order.
     */
    public static final int magiclens_category_color_icon=0x7f07007b;
    public static final int magiclens_category_color_shader=0x7f07007c;
    public static final int magiclens_category_color_text=0x7f07007a;
    public static final int magiclens_category_deform_icon=0x7f070075;
    public static final int magiclens_category_deform_shader=0x7f070076;
    public static final int magiclens_category_deform_text=0x7f070074;
    public static final int magiclens_category_fun_icon=0x7f070087;
    public static final int magiclens_category_fun_shader=0x7f070088;
    public static final int magiclens_category_fun_text=0x7f070086;
    /**
     * The jni categories have their own ID triples, 0x7d to 0x7f for color, so choosing the jni or
     * plain set means choosing a different constant; no ID is shared between them.
     */
    public static final int magiclens_category_jni_color_icon=0x7f07007e;
    public static final int magiclens_category_jni_color_shader=0x7f07007f;
    public static final int magiclens_category_jni_color_text=0x7f07007d;
    public static final int magiclens_category_jni_deform__shader=0x7f070079;
    public static final int magiclens_category_jni_deform_icon=0x7f070078;
    public static final int magiclens_category_jni_deform_text=0x7f070077;
    public static final int magiclens_category_jni_fun_icon=0x7f07008a;
    public static final int magiclens_category_jni_fun_shader=0x7f07008b;
    public static final int magiclens_category_jni_fun_text=0x7f070089;
    public static final int magiclens_category_jni_line_icon=0x7f070084;
    public static final int magiclens_category_jni_line_shader=0x7f070085;
    public static final int magiclens_category_jni_line_text=0x7f070083;
    public static final int magiclens_category_line_icon=0x7f070081;
    public static final int magiclens_category_line_shader=0x7f070082;
    public static final int magiclens_category_line_text=0x7f070080;
    /**
     * Lomo's plain triple, 0x8c to 0x8e, and its jni triple, 0x8f to 0x91, sit next to each other
     * at the end of the magiclens range.
     */
    public static final int magiclens_category_lomo_icon=0x7f07008d;
    public static final int magiclens_category_lomo_jni_icon=0x7f070090;
    public static final int magiclens_category_lomo_jni_shader=0x7f070091;
    public static final int magiclens_category_lomo_jni_text=0x7f07008f;
    public static final int magiclens_category_lomo_shader=0x7f07008e;
    public static final int magiclens_category_lomo_text=0x7f07008c;
    public static final int magiclens_category_name=0x7f070073;
    public static final int magiclens_mode_item_icons=0x7f07005a;
    public static final int magiclens_mode_item_jni_icons=0x7f07005c;
    public static final int magiclens_mode_src_jni_string=0x7f07005d;
    public static final int magiclens_mode_src_string=0x7f07005b;
    public static final int pip_item_icons=0x7f070059;
    public static final int pref_burst_framecount_icons=0x7f07000a;
    public static final int pref_burst_framerate_icons=0x7f070007;
    /**
     * Preference settings mostly come as _entries, _entryvalues and _icons lists, the same trio of
     * names as the entries, entryValues and icons attributes in R$attr; for antibanding these are
     * 0x30, 0x31 and 0x32.
     */
    public static final int pref_camera_antibanding_entries=0x7f070030;
    public static final int pref_camera_antibanding_entryvalues=0x7f070031;
    public static final int pref_camera_antibanding_icons=0x7f070032;
    public static final int pref_camera_antivibrate_entries=0x7f07002d;
    public static final int pref_camera_antivibrate_entryvalues=0x7f07002e;
    public static final int pref_camera_antivibrate_icons=0x7f07002f;
    public static final int pref_camera_brightness_icons=0x7f070042;
    /**
     * Color effect has both _icons at 0x21 and _big_icons at 0x22, two distinct drawable lists,
     * plus entries and entryvalues at 0x1e and 0x1f.
     */
    public static final int pref_camera_coloreffect_big_icons=0x7f070022;
    public static final int pref_camera_coloreffect_entries=0x7f07001e;
    public static final int pref_camera_coloreffect_entryvalues=0x7f07001f;
    public static final int pref_camera_coloreffect_icons=0x7f070021;
    public static final int pref_camera_contrast_icons=0x7f07003d;
    public static final int pref_camera_delaycapture_entries=0x7f07003a;
    public static final int pref_camera_delaycapture_entryvalues=0x7f07003b;
    public static final int pref_camera_delaycapture_icons=0x7f07003c;
    public static final int pref_camera_exposure_icons=0x7f07003e;
    public static final int pref_camera_flashmode_entries=0x7f07000d;
    public static final int pref_camera_flashmode_entryvalues=0x7f07000e;
    public static final int pref_camera_flashmode_icons=0x7f07000f;
    /**
     * Flash mode keeps selected-state icons in their own list, 0x11 here and 0x12 for video flash,
     * so the normal and selected looks are fetched by separate IDs.
     */
    public static final int pref_camera_flashmode_icons_selected=0x7f070011;
    public static final int pref_camera_focusmode_entries=0x7f070002;
    public static final int pref_camera_focusmode_entryvalues=0x7f070004;
    public static final int pref_camera_focusmode_icons=0x7f070003;
    public static final int pref_camera_frontrotate_entryvalues=0x7f070043;
    public static final int pref_camera_frontrotate_icons=0x7f070044;
    public static final int pref_camera_hdr_entries=0x7f070092;
    public static final int pref_camera_hdr_entryvalues=0x7f070093;
    public static final int pref_camera_id_switch_entryvalues=0x7f070027;
    public static final int pref_camera_id_switch_icons=0x7f070028;
    /**
     * JPEG quality has entries and entryvalues only, with no icon list, so a lookup expecting the
     * full trio has no icon ID for this setting.
     */
    public static final int pref_camera_jpegquality_entries=0x7f070000;
    public static final int pref_camera_jpegquality_entryvalues=0x7f070001;
    public static final int pref_camera_metering_entries=0x7f070033;
    public static final int pref_camera_metering_entryvalues=0x7f070034;
    public static final int pref_camera_metering_icons=0x7f070035;
    /**
     * Here the values list has the lower index, 0x16, and the labels 0x17, so which member of a
     * pair gets the lower index is not fixed.
     */
    public static final int pref_camera_onoff_entries=0x7f070017;
    public static final int pref_camera_onoff_entryvalues=0x7f070016;
    public static final int pref_camera_onoff_icons=0x7f070018;
    public static final int pref_camera_recordlocation_icons=0x7f070019;
    public static final int pref_camera_remain_storage_entries=0x7f07005e;
    public static final int pref_camera_remain_storage_entryvalues=0x7f07005f;
    public static final int pref_camera_reviewdisplay_time_entries=0x7f07000b;
    public static final int pref_camera_reviewdisplay_time_entryvalues=0x7f07000c;
    public static final int pref_camera_saturation_icons=0x7f07003f;
    public static final int pref_camera_scenemode_entries=0x7f070023;
    public static final int pref_camera_scenemode_entryvalues=0x7f070025;
    public static final int pref_camera_scenemode_icons=0x7f070024;
    public static final int pref_camera_sharpness_icons=0x7f070036;
    public static final int pref_camera_shuttersoundenable_entries=0x7f070029;
    public static final int pref_camera_shuttersoundenable_icons=0x7f07002a;
    public static final int pref_camera_shuttersoundselect_entries=0x7f07002b;
    public static final int pref_camera_shuttersoundselect_entryvalues=0x7f07002c;
    public static final int pref_camera_splitline_entries=0x7f070037;
    public static final int pref_camera_splitline_entryvalues=0x7f070038;
    public static final int pref_camera_splitline_icons=0x7f070039;
    public static final int pref_camera_timestamp_format_entries=0x7f070040;
    public static final int pref_camera_timestamp_format_entryvalues=0x7f070041;
    /**
     * touchafaec, like frontrotate and id_switch, has an entryvalues list with no entries list in
     * this table.
     */
    public static final int pref_camera_touchafaec_entryvalues=0x7f070020;
    public static final int pref_camera_video_flashmode_entries=0x7f070013;
    public static final int pref_camera_video_flashmode_entryvalues=0x7f070014;
    public static final int pref_camera_video_flashmode_icons=0x7f070015;
    public static final int pref_camera_video_flashmode_icons_selected=0x7f070012;
    public static final int pref_camera_volumekey_custom_entries=0x7f07006d;
    public static final int pref_camera_volumekey_custom_entryvalues=0x7f07006e;
    public static final int pref_camera_whitebalance_entries=0x7f07001b;
    public static final int pref_camera_whitebalance_entryvalues=0x7f07001c;
    public static final int pref_camera_whitebalance_icons=0x7f07001d;
    /**
     * hdr and zsl hold the highest indexes, 0x92 to 0x95, so 0x7f070095 is the largest array ID
     * declared.
     */
    public static final int pref_camera_zsl_entries=0x7f070094;
    public static final int pref_camera_zsl_entryvalues=0x7f070095;
    /**
     * GIF picture count and size lists are plain entries/entryvalues pairs at 0x60 to 0x63; count
     * is declared first although size has the lower indexes.
     */
    public static final int pref_gif_mode_pic_number_entries=0x7f070062;
    public static final int pref_gif_mode_pic_number_entryvalues=0x7f070063;
    public static final int pref_gif_mode_pic_size_entries=0x7f070060;
    public static final int pref_gif_mode_pic_size_entryvalues=0x7f070061;
    public static final int recordlocation_icons=0x7f07001a;
    public static final int setting_menu_flashmode_icons=0x7f070010;
    /**
     * The burst lists split across prefixes: labels and values use sf_pref_ names at 0x05 to 0x09,
     * while their icons use pref_ names at 0x07 and 0x0a.
     */
    public static final int sf_pref_burst_framecount_entries=0x7f070008;
    public static final int sf_pref_burst_framecount_entryvalues=0x7f070009;
    public static final int sf_pref_burst_framerate_entries=0x7f070005;
    public static final int sf_pref_burst_framerate_entryvalues=0x7f070006;
    public static final int tab_title_items=0x7f070026;
    /**
     * The QR and picture-size lists at 0x64 to 0x67 and 0x6b to 0x6c are entries/entryvalues pairs
     * with no icons.
     */
    public static final int text_qr_contents_text_entries=0x7f070064;
    public static final int text_qr_contents_text_entryvalues=0x7f070065;
    public static final int text_qr_internal_addr_entries=0x7f070066;
    public static final int text_qr_internal_addr_entryvalues=0x7f070067;
    public static final int text_uphoto_picture_size_entries=0x7f07006b;
    public static final int text_uphoto_picture_size_entryvalues=0x7f07006c;
}
