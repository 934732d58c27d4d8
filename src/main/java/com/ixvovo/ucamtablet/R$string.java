/*
 * Binds several hundred names to fixed int identifiers that other code reads as R$string.name;
 * there is no logic or mutable state beyond these constants. Every value shares the upper half
 * 0x7f0b, so entries differ only in their low 16 bits, which span 0x0000 to 0x02d6 here. Each
 * field is static, final and set from a literal, which makes it a compile-time constant: javac
 * copies the number into every class that reads it, so a changed value reaches only callers that
 * are recompiled. Fields are listed mostly by name rather than by value, so numerically
 * consecutive entries are often far apart in the file.
 */
package com.ixvovo.ucamtablet;

/**
 * Marked final so it cannot be subclassed, and it has no instance fields, so an object made
 * through the public constructor carries nothing and every use goes through the static fields.
 * Because each initialiser is a literal, these ints are constant expressions and can appear as
 * case labels in a switch, which an int computed at run time could not.
 */
public final class R$string
{

    /**
     * already_update takes 0x006b, between details_ok at 0x006a and market_software_missing at
     * 0x006c, with pref_camera_sharpness_title at 0x0069 just below. These four are numeric
     * neighbours yet sit far apart in the listing, so declaration order gives no clue to value
     * order.
     */
    public static final int already_update = 0x7f0b006b;
    /**
     * The lowest values belong here and to close relatives: camera_error_title is 0x0000,
     * cannot_connect_camera 0x0001, camera_application_stopped 0x0002, camera_driver_needs_reset
     * 0x0003, camera_label 0x0004 and video_camera_label 0x0005. Even the lowest entry is the full
     * int 0x7f0b0000, a large positive number, not zero.
     */
    public static final int camera_application_stopped = 0x7f0b0002;
    public static final int camera_driver_needs_reset = 0x7f0b0003;
    public static final int camera_error_title = 0x7f0b0000;
    public static final int camera_label = 0x7f0b0004;
    /**
     * The three gif labels take 0x0195 (label_gif), 0x0196 (label_gif_play) and 0x0197
     * (label_gif_edit). Sorting by name puts edit before play, so the listing shows 0x0197 ahead
     * of 0x0196.
     */
    public static final int camera_label_gif = 0x7f0b0195;
    public static final int camera_label_gif_edit = 0x7f0b0197;
    public static final int camera_label_gif_play = 0x7f0b0196;
    /**
     * Thirteen mode constants fill 0x0076 through 0x0082, each value used exactly once: record
     * 0x0076, normal 0x0077, magiclens 0x0078, pip 0x0079, panorama 0x007a, multipics 0x007b,
     * continiousshot 0x007c, fun 0x007d, scenery 0x007e, uphoto 0x007f, gif 0x0080, spycamera
     * 0x0081, quick_share 0x0082. As a check, 0x0082 minus 0x0076 is 12, one less than the count,
     * so the block has no gaps.
     */
    public static final int camera_mode_continiousshot = 0x7f0b007c;
    public static final int camera_mode_fun = 0x7f0b007d;
    public static final int camera_mode_gif = 0x7f0b0080;
    public static final int camera_mode_magiclens = 0x7f0b0078;
    public static final int camera_mode_multipics = 0x7f0b007b;
    public static final int camera_mode_normal = 0x7f0b0077;
    public static final int camera_mode_panorama = 0x7f0b007a;
    public static final int camera_mode_pip = 0x7f0b0079;
    public static final int camera_mode_quick_share = 0x7f0b0082;
    public static final int camera_mode_record = 0x7f0b0076;
    public static final int camera_mode_scenery = 0x7f0b007e;
    public static final int camera_mode_spycamera = 0x7f0b0081;
    public static final int camera_mode_uphoto = 0x7f0b007f;
    /**
     * cannot_connect_camera (0x0001) and connect_camera_failed (0x018a) are separate identifiers,
     * so a test against one never matches the other despite the similar names.
     */
    public static final int cannot_connect_camera = 0x7f0b0001;
    /**
     * click_back_to_exit sits at 0x01b3, right after text_uphoto_exit at 0x01b2 and just before
     * text_shortcut_title at 0x01b4.
     */
    public static final int click_back_to_exit = 0x7f0b01b3;
    public static final int connect_camera_failed = 0x7f0b018a;
    /**
     * Name-format constants cluster by value: image_file_name_format 0x006d,
     * continous_dir_name_format 0x006e and video_file_name_format 0x006f are consecutive;
     * gif_file_name_format follows at 0x0072 after the timestamp-format pair at 0x0070 and 0x0071;
     * puzzle_file_name_format stands apart at 0x0219.
     */
    public static final int continous_dir_name_format = 0x7f0b006e;
    public static final int details_ok = 0x7f0b006a;
    /**
     * edit_brush_save_as_toast (0x024c) and edit_title_save_as_toast (0x0210) share a suffix but
     * are distinct values far apart.
     */
    public static final int edit_brush_save_as_toast = 0x7f0b024c;
    /**
     * The edit error messages form one consecutive run: edit_operation_failure_tip 0x0128,
     * edit_operation_memory_low_warn 0x0129, edit_open_error_image 0x012a,
     * edit_choose_error_image_one 0x012b and edit_choose_error_image_many 0x012c. The listing
     * shows them as many, one, open, failure, memory, so the run is invisible when reading top to
     * bottom.
     */
    public static final int edit_choose_error_image_many = 0x7f0b012c;
    public static final int edit_choose_error_image_one = 0x7f0b012b;
    public static final int edit_double_tap_sure_tip = 0x7f0b0106;
    /**
     * The labeltab constants run title 0x020c, balloon 0x020d, label 0x020e, the same title,
     * balloon, label order as text_title_text 0x0207, text_balloon_text 0x0208 and text_label_text
     * 0x0209; each labeltab value is the matching text_*_text value plus 5, for example 0x0207 + 5
     * = 0x020c.
     */
    public static final int edit_labeltab_balloon_text = 0x7f0b020d;
    public static final int edit_labeltab_label_text = 0x7f0b020e;
    public static final int edit_labeltab_title_text = 0x7f0b020c;
    public static final int edit_open_error_image = 0x7f0b012a;
    public static final int edit_operation_failure_tip = 0x7f0b0128;
    public static final int edit_operation_memory_low_warn = 0x7f0b0129;
    /**
     * edit_text_bubble_hint at 0x0130 follows the three resolution_display_format_* values at
     * 0x012d to 0x012f and precedes text_edit_bubble_item_frame at 0x0131.
     */
    public static final int edit_text_bubble_hint = 0x7f0b0130;
    public static final int edit_title_save_as_toast = 0x7f0b0210;
    public static final int edittext_preference_minvalue_hint = 0x7f0b0239;
    /**
     * err_no_enough_space_for_recording 0x0103 and err_sdcard_no_space 0x0104 are consecutive;
     * text_sdcar_no_space at 0x0148 is a third, separate value with similar wording in its name.
     */
    public static final int err_no_enough_space_for_recording = 0x7f0b0103;
    public static final int err_sdcard_no_space = 0x7f0b0104;
    public static final int font = 0x7f0b0204;
    /**
     * The gif tip constants fill 0x01a2 to 0x01a7 without gaps: compose_share 0x01a2, compose_edit
     * 0x01a3, composing 0x01a4, composing_failed 0x01a5, play_first 0x01a6, play_last 0x01a7. The
     * run continues into text_gif_select_photo_complete at 0x01a8 through
     * text_gif_max_select_count at 0x01ac; gif_file_name_format and gif_play_text lie outside it.
     */
    public static final int gif_compose_edit_tips = 0x7f0b01a3;
    public static final int gif_compose_share_tips = 0x7f0b01a2;
    public static final int gif_composing_failed_tips = 0x7f0b01a5;
    public static final int gif_composing_tips = 0x7f0b01a4;
    public static final int gif_file_name_format = 0x7f0b0072;
    public static final int gif_play_first_gif_tips = 0x7f0b01a6;
    public static final int gif_play_last_gif_tips = 0x7f0b01a7;
    /**
     * gif_play_text at 0x018e sits between local_gif_collection at 0x018d and text_edit_speed_slow
     * at 0x018f.
     */
    public static final int gif_play_text = 0x7f0b018e;
    /**
     * The feedback texts occupy 0x0121 to 0x0127 in one block: text_feedback_title 0x0121,
     * text_feedback_topic_prefix 0x0122, topic hint 0x0123, email hint 0x0124, description hint
     * 0x0125, then message_feedback_send_success 0x0126 and send_fail 0x0127.
     * text_feedback_send_action at 0x02a8 is outside this block.
     */
    public static final int hint_feedback_description = 0x7f0b0125;
    public static final int hint_feedback_email = 0x7f0b0124;
    public static final int hint_feedback_topic = 0x7f0b0123;
    /**
     * Ten values from 0x01fa to 0x0203 interleave two name prefixes: settingbar_show 0x01fa,
     * settingbar_hide 0x01fb, text_screen_1_bottom 0x01fc, advsetting 0x01fd, mode 0x01fe, shutter
     * 0x01ff, pip 1 0x0200, pip 2 0x0201, text_screen_2_bottom 0x0202, gallery_nav 0x0203. Sorting
     * by name splits this block between the hint_* and text_screen_* parts of the file.
     */
    public static final int hint_gallery_nav = 0x7f0b0203;
    public static final int hint_main_advsetting_button = 0x7f0b01fd;
    public static final int hint_main_mode_button = 0x7f0b01fe;
    public static final int hint_main_mode_shutter_button = 0x7f0b01ff;
    public static final int hint_main_top_settingbar_hide = 0x7f0b01fb;
    public static final int hint_main_top_settingbar_show = 0x7f0b01fa;
    public static final int hint_pip_mode_1_shutter_button = 0x7f0b0200;
    public static final int hint_pip_mode_2_shutter_button = 0x7f0b0201;
    /**
     * hint_sound_cannot_mute 0x010a and widget_shutter_sound_cannot_mute 0x010b are adjacent
     * values with distinct identifiers, so each caller gets its own entry.
     */
    public static final int hint_sound_cannot_mute = 0x7f0b010a;
    /**
     * hint_touch_to_capture at 0x008b directly follows the last panorama toast at 0x008a, and
     * recording_abnormal_stop_hint takes the next value, 0x008c.
     */
    public static final int hint_touch_to_capture = 0x7f0b008b;
    public static final int image_file_name_format = 0x7f0b006d;
    public static final int local_gif_collection = 0x7f0b018d;
    public static final int market_software_missing = 0x7f0b006c;
    public static final int meizu_camera_default_name = 0x7f0b018b;
    /**
     * Seventeen menu constants fill 0x00f2 to 0x0102 with no gaps. Each url entry follows its
     * content entry by one: faq 0x00f8 and faq_url 0x00f9, user_manual 0x00fa and its url 0x00fb,
     * forum_1 to forum_3 at 0x00fd to 0x00ff with forum_url at 0x0100. Since contact_mail is
     * listed after the content_* names, name order is not strict even within this group.
     */
    public static final int menu_advanced_settings = 0x7f0b00f2;
    public static final int menu_glass_tools = 0x7f0b00f3;
    public static final int menu_info = 0x7f0b00f4;
    public static final int menu_info_help_link = 0x7f0b00fc;
    public static final int menu_info_version = 0x7f0b00f5;
    public static final int menu_info_version_content1 = 0x7f0b00f6;
    public static final int menu_info_version_content2 = 0x7f0b00f7;
    public static final int menu_info_version_content_faq = 0x7f0b00f8;
    public static final int menu_info_version_content_faq_url = 0x7f0b00f9;
    public static final int menu_info_version_content_forum_1 = 0x7f0b00fd;
    public static final int menu_info_version_content_forum_2 = 0x7f0b00fe;
    public static final int menu_info_version_content_forum_3 = 0x7f0b00ff;
    public static final int menu_info_version_content_forum_url = 0x7f0b0100;
    public static final int menu_info_version_content_user_manual = 0x7f0b00fa;
    public static final int menu_info_version_content_user_manual_url = 0x7f0b00fb;
    public static final int menu_info_version_contact_mail = 0x7f0b0101;
    public static final int menu_info_version_ucam_link = 0x7f0b0102;
    /**
     * message_feedback_send_success (0x0126) is one below send_fail (0x0127), though fail is
     * declared first.
     */
    public static final int message_feedback_send_fail = 0x7f0b0127;
    public static final int message_feedback_send_success = 0x7f0b0126;
    public static final int multiface_crop_help = 0x7f0b0105;
    /**
     * no_storage 0x0006 and preparing_sd 0x0007 continue the low run begun by the camera
     * constants, followed by review_cancel 0x0008 and review_ok 0x0009.
     */
    public static final int no_storage = 0x7f0b0006;
    /**
     * panorama_review_open_picture_failed at 0x01c2 is not part of the panorama toast block below;
     * its numeric neighbours are text_widget_is_invalid 0x01c1 and text_download_center 0x01c3.
     */
    public static final int panorama_review_open_picture_failed = 0x7f0b01c2;
    /**
     * Eight toast constants fill 0x0083 to 0x008a: wrong_direction 0x0083, flip_direction 0x0084,
     * hold_upright 0x0085, operation_hint 0x0086, insufficient_memory 0x0087, move_fast 0x0088,
     * compose_picture_fail 0x0089, wrong_move_direction 0x008a. wrong_direction is the lowest yet
     * is declared next to last.
     */
    public static final int panorama_toast_compose_picture_fail = 0x7f0b0089;
    public static final int panorama_toast_flip_direction = 0x7f0b0084;
    public static final int panorama_toast_hold_upright = 0x7f0b0085;
    public static final int panorama_toast_insufficient_memory = 0x7f0b0087;
    public static final int panorama_toast_move_fast = 0x7f0b0088;
    public static final int panorama_toast_operation_hint = 0x7f0b0086;
    public static final int panorama_toast_wrong_direction = 0x7f0b0083;
    public static final int panorama_toast_wrong_move_direction = 0x7f0b008a;
    /**
     * Each confirm dialog has its own cancel and ok pair: picture_delete uses 0x02be and 0x02bf,
     * review uses 0x0008 and 0x0009, update uses ok 0x00b1 and cancel 0x00b2, revise_dialog uses
     * ok 0x0117 and cancel 0x0118. Swapping one pair for another changes the identifier a caller
     * passes.
     */
    public static final int picture_delete_cancel = 0x7f0b02be;
    public static final int picture_delete_ok = 0x7f0b02bf;
    /**
     * The two category constants are adjacent: pref_camera_settings_category 0x000e, then
     * pref_camcorder_settings_category 0x000f.
     */
    public static final int pref_camcorder_settings_category = 0x7f0b000f;
    /**
     * The ae_bracket_hdr group is laid out in three parts: title 0x02c0, display entries off
     * 0x02c1, hdr 0x02c2, ae_bracket 0x02c3, matching values in the same order at 0x02c4 to
     * 0x02c6, and default 0x02c7. Each entry is its value minus 3, for example entry_hdr 0x02c2
     * and value_hdr 0x02c5.
     */
    public static final int pref_camera_ae_bracket_hdr_default = 0x7f0b02c7;
    public static final int pref_camera_ae_bracket_hdr_entry_ae_bracket = 0x7f0b02c3;
    public static final int pref_camera_ae_bracket_hdr_entry_hdr = 0x7f0b02c2;
    public static final int pref_camera_ae_bracket_hdr_entry_off = 0x7f0b02c1;
    public static final int pref_camera_ae_bracket_hdr_title = 0x7f0b02c0;
    public static final int pref_camera_ae_bracket_hdr_value_ae_bracket = 0x7f0b02c6;
    public static final int pref_camera_ae_bracket_hdr_value_hdr = 0x7f0b02c5;
    public static final int pref_camera_ae_bracket_hdr_value_off = 0x7f0b02c4;
    /**
     * The antibanding group has a title but no default constant: title 0x0064, auto 0x0065, 50hz
     * 0x0066, 60hz 0x0067, off 0x0068. The metering group just below it by value follows the same
     * plan: title 0x0060, frameaverage 0x0061, centerweighted 0x0062, spotmetering 0x0063.
     */
    public static final int pref_camera_antibanding_entry_50hz = 0x7f0b0066;
    public static final int pref_camera_antibanding_entry_60hz = 0x7f0b0067;
    public static final int pref_camera_antibanding_entry_auto = 0x7f0b0065;
    public static final int pref_camera_antibanding_entry_off = 0x7f0b0068;
    public static final int pref_camera_antibanding_title = 0x7f0b0064;
    /**
     * Antivibrate values run title 0x00c7, default 0x00c8, off 0x00c9, 2s 0x00ca, 0_5s 0x00cb, 1s
     * 0x00cc, so neither name order nor value order follows the length of the delay.
     */
    public static final int pref_camera_antivibrate_default = 0x7f0b00c8;
    public static final int pref_camera_antivibrate_entry_0_5s = 0x7f0b00cb;
    public static final int pref_camera_antivibrate_entry_1s = 0x7f0b00cc;
    public static final int pref_camera_antivibrate_entry_2s = 0x7f0b00ca;
    public static final int pref_camera_antivibrate_entry_off = 0x7f0b00c9;
    public static final int pref_camera_antivibrate_title = 0x7f0b00c7;
    /**
     * From 0x00db to 0x00ee ten title and default pairs each take two consecutive values with the
     * default one above the title: contrast, saturation, brightness, iso, dynamicfocus, update,
     * timestamp, touch_takingpicture, id_switch and face_detect. For brightness, title 0x00df plus
     * 1 gives default 0x00e0.
     */
    public static final int pref_camera_brightness_default = 0x7f0b00e0;
    public static final int pref_camera_brightness_title = 0x7f0b00df;
    /**
     * Eighteen coloreffect constants fill 0x0032 to 0x0043 without gaps. Here the default precedes
     * the title (0x0032 then 0x0033), unlike ae_bracket_hdr where the title is lowest; the entries
     * then run none 0x0034, mono 0x0035, sepia 0x0036 and so on to whiteboard 0x0043.
     */
    public static final int pref_camera_coloreffect_default = 0x7f0b0032;
    public static final int pref_camera_coloreffect_entry_aqua = 0x7f0b003a;
    public static final int pref_camera_coloreffect_entry_blackboard = 0x7f0b0042;
    public static final int pref_camera_coloreffect_entry_bluetint = 0x7f0b003e;
    public static final int pref_camera_coloreffect_entry_greentint = 0x7f0b003f;
    public static final int pref_camera_coloreffect_entry_mono = 0x7f0b0035;
    public static final int pref_camera_coloreffect_entry_mosaic = 0x7f0b003c;
    public static final int pref_camera_coloreffect_entry_negative = 0x7f0b0037;
    public static final int pref_camera_coloreffect_entry_none = 0x7f0b0034;
    public static final int pref_camera_coloreffect_entry_pastel = 0x7f0b003b;
    public static final int pref_camera_coloreffect_entry_posterize = 0x7f0b0039;
    public static final int pref_camera_coloreffect_entry_redtint = 0x7f0b003d;
    public static final int pref_camera_coloreffect_entry_sepia = 0x7f0b0036;
    public static final int pref_camera_coloreffect_entry_sepiablue = 0x7f0b0041;
    public static final int pref_camera_coloreffect_entry_sepiagreen = 0x7f0b0040;
    public static final int pref_camera_coloreffect_entry_solarize = 0x7f0b0038;
    public static final int pref_camera_coloreffect_entry_whiteboard = 0x7f0b0043;
    public static final int pref_camera_coloreffect_title = 0x7f0b0033;
    public static final int pref_camera_continous_mode_hint = 0x7f0b0108;
    public static final int pref_camera_contrast_default = 0x7f0b00dc;
    public static final int pref_camera_contrast_title = 0x7f0b00db;
    /**
     * Delaycapture values run title 0x00d2, default 0x00d3, close 0x00d4, then 5s 0x00d5, 10s
     * 0x00d6, 20s 0x00d7, 30s 0x00d8, 60s 0x00d9 in rising duration. In name order the digit 5
     * sorts after 3, so entry_5s is listed after entry_30s though its value is the lowest
     * duration.
     */
    public static final int pref_camera_delaycapture_default = 0x7f0b00d3;
    public static final int pref_camera_delaycapture_entry_10s = 0x7f0b00d6;
    public static final int pref_camera_delaycapture_entry_20s = 0x7f0b00d7;
    public static final int pref_camera_delaycapture_entry_30s = 0x7f0b00d8;
    public static final int pref_camera_delaycapture_entry_5s = 0x7f0b00d5;
    public static final int pref_camera_delaycapture_entry_60s = 0x7f0b00d9;
    public static final int pref_camera_delaycapture_entry_close = 0x7f0b00d4;
    public static final int pref_camera_delaycapture_title = 0x7f0b00d2;
    public static final int pref_camera_dynamicfocus_default = 0x7f0b00e4;
    public static final int pref_camera_dynamicfocus_title = 0x7f0b00e3;
    /**
     * The three face_detect features share one layout: titles smile 0x02ce, blink 0x02cf, focus
     * 0x02d0 and defaults in the same order at 0x02d1 to 0x02d3, so each default is its title plus
     * 3, for example smile 0x02ce + 3 = 0x02d1. The plain face_detect title and default at 0x00ed
     * and 0x00ee belong to a different block.
     */
    public static final int pref_camera_face_detect_blink_default = 0x7f0b02d2;
    public static final int pref_camera_face_detect_blink_title = 0x7f0b02cf;
    public static final int pref_camera_face_detect_default = 0x7f0b00ee;
    public static final int pref_camera_face_detect_focus_default = 0x7f0b02d3;
    public static final int pref_camera_face_detect_focus_title = 0x7f0b02d0;
    public static final int pref_camera_face_detect_smile_default = 0x7f0b02d1;
    public static final int pref_camera_face_detect_smile_title = 0x7f0b02ce;
    public static final int pref_camera_face_detect_title = 0x7f0b00ed;
    /**
     * Flashmode values run default 0x0023, no_flash 0x0024, title 0x0025, auto 0x0026, on 0x0027,
     * off 0x0028; pref_camera_video_flashmode_default takes the next value, 0x0029, though it is
     * listed much later.
     */
    public static final int pref_camera_flashmode_default = 0x7f0b0023;
    public static final int pref_camera_flashmode_entry_auto = 0x7f0b0026;
    public static final int pref_camera_flashmode_entry_off = 0x7f0b0028;
    public static final int pref_camera_flashmode_entry_on = 0x7f0b0027;
    public static final int pref_camera_flashmode_no_flash = 0x7f0b0024;
    public static final int pref_camera_flashmode_title = 0x7f0b0025;
    /**
     * Focusmode values run default 0x0017, title 0x0018, auto 0x0019, infinity 0x001a, macro
     * 0x001b, with the default below the title.
     */
    public static final int pref_camera_focusmode_default = 0x7f0b0017;
    public static final int pref_camera_focusmode_entry_auto = 0x7f0b0019;
    public static final int pref_camera_focusmode_entry_infinity = 0x7f0b001a;
    public static final int pref_camera_focusmode_entry_macro = 0x7f0b001b;
    public static final int pref_camera_focusmode_title = 0x7f0b0018;
    public static final int pref_camera_id_switch_default = 0x7f0b00ec;
    public static final int pref_camera_id_switch_title = 0x7f0b00eb;
    public static final int pref_camera_iso_default = 0x7f0b00e2;
    public static final int pref_camera_iso_title = 0x7f0b00e1;
    /**
     * Jpegquality values run default 0x0012, title 0x0013, superfine 0x0014, fine 0x0015, normal
     * 0x0016; the listing order fine, normal, superfine differs from this.
     */
    public static final int pref_camera_jpegquality_default = 0x7f0b0012;
    public static final int pref_camera_jpegquality_entry_fine = 0x7f0b0015;
    public static final int pref_camera_jpegquality_entry_normal = 0x7f0b0016;
    public static final int pref_camera_jpegquality_entry_superfine = 0x7f0b0014;
    public static final int pref_camera_jpegquality_title = 0x7f0b0013;
    public static final int pref_camera_metering_entry_centerweighted = 0x7f0b0062;
    public static final int pref_camera_metering_entry_frameaverage = 0x7f0b0061;
    public static final int pref_camera_metering_entry_spotmetering = 0x7f0b0063;
    public static final int pref_camera_metering_title = 0x7f0b0060;
    public static final int pref_camera_no_sdcard = 0x7f0b0107;
    /**
     * These generic off and on entries take 0x000c and 0x000d; shuttersoundenable and zsl define
     * their own on and off constants with other values, so the generic pair is not shared by those
     * groups.
     */
    public static final int pref_camera_onoff_entry_off = 0x7f0b000c;
    public static final int pref_camera_onoff_entry_on = 0x7f0b000d;
    /**
     * Four settings here pair a title with a default one above it across 0x0058 to 0x005f:
     * quickcapture 0x0058 and 0x0059, panorama_manual_mode 0x005a and 0x005b, video_mute 0x005c
     * and 0x005d, exposure 0x005e and 0x005f.
     */
    public static final int pref_camera_panorama_manual_mode_default = 0x7f0b005b;
    public static final int pref_camera_panorama_manual_mode_title = 0x7f0b005a;
    public static final int pref_camera_picturesize_title = 0x7f0b0010;
    public static final int pref_camera_previewsize_title = 0x7f0b0011;
    public static final int pref_camera_quickcapture_default = 0x7f0b0059;
    public static final int pref_camera_quickcapture_title = 0x7f0b0058;
    public static final int pref_camera_recordlocation_default = 0x7f0b000b;
    public static final int pref_camera_recordlocation_title = 0x7f0b000a;
    /**
     * The remain_storage constants occupy 0x010c to 0x0110: title 0x010c, total 0x010d, available
     * 0x010e, taken 0x010f, remain 0x0110.
     */
    public static final int pref_camera_remain_storage_available_storage = 0x7f0b010e;
    public static final int pref_camera_remain_storage_remain_items = 0x7f0b0110;
    public static final int pref_camera_remain_storage_taken_items = 0x7f0b010f;
    public static final int pref_camera_remain_storage_title = 0x7f0b010c;
    public static final int pref_camera_remain_storage_total_storage = 0x7f0b010d;
    public static final int pref_camera_review_del = 0x7f0b0109;
    /**
     * Review display time values run default 0x001c, title 0x001d, then entry_0 0x001e, entry_1
     * 0x001f, entry_2 0x0020, entry_3 0x0021 and entry_5 0x0022. There is no entry_4, so entry_5
     * takes the value an entry_4 would have had and the suffix cannot be added to a base to get
     * the value.
     */
    public static final int pref_camera_reviewdisplay_time_default = 0x7f0b001c;
    public static final int pref_camera_reviewdisplay_time_entry_0 = 0x7f0b001e;
    public static final int pref_camera_reviewdisplay_time_entry_1 = 0x7f0b001f;
    public static final int pref_camera_reviewdisplay_time_entry_2 = 0x7f0b0020;
    public static final int pref_camera_reviewdisplay_time_entry_3 = 0x7f0b0021;
    public static final int pref_camera_reviewdisplay_time_entry_5 = 0x7f0b0022;
    public static final int pref_camera_reviewdisplay_time_title = 0x7f0b001d;
    public static final int pref_camera_saturation_default = 0x7f0b00de;
    public static final int pref_camera_saturation_title = 0x7f0b00dd;
    /**
     * Twenty scenemode constants fill 0x0044 to 0x0057 with no gaps, title first at 0x0044, then
     * off 0x0045, auto 0x0046, action 0x0047, and on to sports 0x0057.
     */
    public static final int pref_camera_scenemode_entry_action = 0x7f0b0047;
    public static final int pref_camera_scenemode_entry_auto = 0x7f0b0046;
    public static final int pref_camera_scenemode_entry_backlight = 0x7f0b0054;
    public static final int pref_camera_scenemode_entry_beach = 0x7f0b004d;
    public static final int pref_camera_scenemode_entry_candlelight = 0x7f0b0053;
    public static final int pref_camera_scenemode_entry_fireworks = 0x7f0b0051;
    public static final int pref_camera_scenemode_entry_flowers = 0x7f0b0055;
    public static final int pref_camera_scenemode_entry_landscape = 0x7f0b0049;
    public static final int pref_camera_scenemode_entry_letter = 0x7f0b0056;
    public static final int pref_camera_scenemode_entry_night = 0x7f0b004a;
    public static final int pref_camera_scenemode_entry_night_portrait = 0x7f0b004b;
    public static final int pref_camera_scenemode_entry_off = 0x7f0b0045;
    public static final int pref_camera_scenemode_entry_party = 0x7f0b0052;
    public static final int pref_camera_scenemode_entry_portrait = 0x7f0b0048;
    public static final int pref_camera_scenemode_entry_snow = 0x7f0b004e;
    public static final int pref_camera_scenemode_entry_sports = 0x7f0b0057;
    public static final int pref_camera_scenemode_entry_steadyphoto = 0x7f0b0050;
    public static final int pref_camera_scenemode_entry_sunset = 0x7f0b004f;
    public static final int pref_camera_scenemode_entry_theatre = 0x7f0b004c;
    public static final int pref_camera_scenemode_title = 0x7f0b0044;
    public static final int pref_camera_screen_brightness_title = 0x7f0b00c2;
    public static final int pref_camera_settings_category = 0x7f0b000e;
    public static final int pref_camera_sharpness_title = 0x7f0b0069;
    /**
     * The shutter sound groups are adjacent: enable uses title 0x00b9, default 0x00ba, on 0x00bb,
     * off 0x00bc; select uses title 0x00bd, default 0x00be and entry_1 to entry_3 at 0x00bf to
     * 0x00c1, so entry_N is 0x00be + N.
     */
    public static final int pref_camera_shuttersoundenable_default = 0x7f0b00ba;
    public static final int pref_camera_shuttersoundenable_entry_off = 0x7f0b00bc;
    public static final int pref_camera_shuttersoundenable_entry_on = 0x7f0b00bb;
    public static final int pref_camera_shuttersoundenable_title = 0x7f0b00b9;
    public static final int pref_camera_shuttersoundselect_default = 0x7f0b00be;
    public static final int pref_camera_shuttersoundselect_entry_1 = 0x7f0b00bf;
    public static final int pref_camera_shuttersoundselect_entry_2 = 0x7f0b00c0;
    public static final int pref_camera_shuttersoundselect_entry_3 = 0x7f0b00c1;
    public static final int pref_camera_shuttersoundselect_title = 0x7f0b00bd;
    /**
     * Splitline values run title 0x00cd, default 0x00ce, close 0x00cf, gold 0x00d0, center 0x00d1.
     */
    public static final int pref_camera_splitline_default = 0x7f0b00ce;
    public static final int pref_camera_splitline_entry_center = 0x7f0b00d1;
    public static final int pref_camera_splitline_entry_close = 0x7f0b00cf;
    public static final int pref_camera_splitline_entry_gold = 0x7f0b00d0;
    public static final int pref_camera_splitline_title = 0x7f0b00cd;
    /**
     * The timestamp pair follows the title-then-default order (0x00e7, 0x00e8), while the
     * timestamp_format pair has the default below the title (0x0070, 0x0071).
     */
    public static final int pref_camera_timestamp_default = 0x7f0b00e8;
    public static final int pref_camera_timestamp_format_default = 0x7f0b0070;
    public static final int pref_camera_timestamp_format_title = 0x7f0b0071;
    public static final int pref_camera_timestamp_title = 0x7f0b00e7;
    public static final int pref_camera_touch_takingpicture_default = 0x7f0b00ea;
    public static final int pref_camera_touch_takingpicture_title = 0x7f0b00e9;
    public static final int pref_camera_touchafaec_default = 0x7f0b0074;
    public static final int pref_camera_touchafaec_title = 0x7f0b0075;
    public static final int pref_camera_update_default = 0x7f0b00e6;
    public static final int pref_camera_update_title = 0x7f0b00e5;
    public static final int pref_camera_video_flashmode_default = 0x7f0b0029;
    /**
     * Volume key values run title 0x00c3, snap 0x00c4, focus 0x00c5, none 0x00c6, just after
     * pref_camera_screen_brightness_title at 0x00c2.
     */
    public static final int pref_camera_volumekey_custom_focus = 0x7f0b00c5;
    public static final int pref_camera_volumekey_custom_none = 0x7f0b00c6;
    public static final int pref_camera_volumekey_custom_snap = 0x7f0b00c4;
    public static final int pref_camera_volumekey_custom_title = 0x7f0b00c3;
    /**
     * Whitebalance values run default 0x002a, title 0x002b, then auto 0x002c, incandescent 0x002d,
     * daylight 0x002e, fluorescent 0x002f, cloudy 0x0030, outdoor 0x0031.
     */
    public static final int pref_camera_whitebalance_default = 0x7f0b002a;
    public static final int pref_camera_whitebalance_entry_auto = 0x7f0b002c;
    public static final int pref_camera_whitebalance_entry_cloudy = 0x7f0b0030;
    public static final int pref_camera_whitebalance_entry_daylight = 0x7f0b002e;
    public static final int pref_camera_whitebalance_entry_fluorescent = 0x7f0b002f;
    public static final int pref_camera_whitebalance_entry_incandescent = 0x7f0b002d;
    public static final int pref_camera_whitebalance_entry_outdoor = 0x7f0b0031;
    public static final int pref_camera_whitebalance_title = 0x7f0b002b;
    /**
     * The zsl group mirrors ae_bracket_hdr with two choices: title 0x02c8, default 0x02c9, entries
     * off 0x02ca and on 0x02cb, values off 0x02cc and on 0x02cd, each value being its entry plus
     * 2.
     */
    public static final int pref_camera_zsl_default = 0x7f0b02c9;
    public static final int pref_camera_zsl_entry_off = 0x7f0b02ca;
    public static final int pref_camera_zsl_entry_on = 0x7f0b02cb;
    public static final int pref_camera_zsl_title = 0x7f0b02c8;
    public static final int pref_camera_zsl_value_off = 0x7f0b02cc;
    public static final int pref_camera_zsl_value_on = 0x7f0b02cd;
    public static final int pref_exposure_default = 0x7f0b005f;
    public static final int pref_exposure_title = 0x7f0b005e;
    /**
     * The gif mode groups each take five consecutive values in the order default, title, small,
     * normal, big: pic_size from 0x0198 to 0x019c and pic_num from 0x019d to 0x01a1.
     */
    public static final int pref_gif_mode_pic_num_big = 0x7f0b01a1;
    public static final int pref_gif_mode_pic_num_default = 0x7f0b019d;
    public static final int pref_gif_mode_pic_num_normal = 0x7f0b01a0;
    public static final int pref_gif_mode_pic_num_small = 0x7f0b019f;
    public static final int pref_gif_mode_pic_num_title = 0x7f0b019e;
    public static final int pref_gif_mode_pic_size_big = 0x7f0b019c;
    public static final int pref_gif_mode_pic_size_default = 0x7f0b0198;
    public static final int pref_gif_mode_pic_size_normal = 0x7f0b019b;
    public static final int pref_gif_mode_pic_size_small = 0x7f0b019a;
    public static final int pref_gif_mode_pic_size_title = 0x7f0b0199;
    /**
     * Reset, reshow and revise constants run together from 0x0111 to 0x0119: reset title 0x0111,
     * reset confirm 0x0112, reshow title 0x0113, reshow 0x0114, revise orientation title 0x0115,
     * revise confirm 0x0116, ok 0x0117, cancel 0x0118, revise_data_dlg_msg 0x0119.
     */
    public static final int pref_reset_settings_title = 0x7f0b0111;
    public static final int pref_reshow_operation_guidance = 0x7f0b0114;
    public static final int pref_reshow_operation_guidance_title = 0x7f0b0113;
    public static final int pref_revise_orientation_title = 0x7f0b0115;
    public static final int pref_video_framesize_title = 0x7f0b00da;
    public static final int pref_video_mute_default = 0x7f0b005d;
    public static final int pref_video_mute_title = 0x7f0b005c;
    public static final int preference_camera_settings = 0x7f0b00f1;
    public static final int preparing_sd = 0x7f0b0007;
    public static final int preview_text = 0x7f0b018c;
    public static final int puzzle_file_name_format = 0x7f0b0219;
    public static final int recording_abnormal_stop_hint = 0x7f0b008c;
    public static final int reset_settings_confirm_message = 0x7f0b0112;
    public static final int resolution_display_format_K = 0x7f0b012e;
    public static final int resolution_display_format_M = 0x7f0b012d;
    public static final int resolution_display_format_WAN = 0x7f0b012f;
    public static final int review_cancel = 0x7f0b0008;
    public static final int review_ok = 0x7f0b0009;
    public static final int revise_data_dlg_msg = 0x7f0b0119;
    public static final int revise_dialog_cancel = 0x7f0b0118;
    public static final int revise_dialog_ok = 0x7f0b0117;
    public static final int revise_display_confirm_message = 0x7f0b0116;
    /**
     * The four section titles occupy 0x011a to 0x011d in the order pictures, operations, system,
     * other; settings_title_ugif at 0x02b0 is separate.
     */
    public static final int settings_title_operations = 0x7f0b011b;
    public static final int settings_title_other = 0x7f0b011d;
    public static final int settings_title_pictures = 0x7f0b011a;
    public static final int settings_title_system = 0x7f0b011c;
    public static final int settings_title_ugif = 0x7f0b02b0;
    /**
     * The burst constants are consecutive: framerate title 0x011e, framecount title 0x011f,
     * framerate auto 0x0120.
     */
    public static final int sf_pref_burst_framecount_title = 0x7f0b011f;
    public static final int sf_pref_burst_framerate_auto = 0x7f0b0120;
    public static final int sf_pref_burst_framerate_title = 0x7f0b011e;
    /**
     * Thirty-five share constants fill 0x01d7 to 0x01f9 without gaps: the service labels first,
     * from sns_label_sina at 0x01d7 to sns_label_mixi at 0x01e1, then the generic labels,
     * messages, titles and finally sns_toast_location_error at 0x01f9; 0x01f9 minus 0x01d7 is 34,
     * one less than the count.
     */
    public static final int sns_label_account_setup = 0x7f0b01e3;
    public static final int sns_label_bind = 0x7f0b01e5;
    public static final int sns_label_facebook = 0x7f0b01dd;
    public static final int sns_label_flickr = 0x7f0b01df;
    public static final int sns_label_hide_location = 0x7f0b01e7;
    public static final int sns_label_kaixin = 0x7f0b01dc;
    public static final int sns_label_mixi = 0x7f0b01e1;
    public static final int sns_label_more_share = 0x7f0b01e4;
    public static final int sns_label_qzone = 0x7f0b01da;
    public static final int sns_label_renren = 0x7f0b01db;
    public static final int sns_label_share = 0x7f0b01e2;
    public static final int sns_label_sina = 0x7f0b01d7;
    public static final int sns_label_sohu = 0x7f0b01d8;
    public static final int sns_label_tencent = 0x7f0b01d9;
    public static final int sns_label_tumblr = 0x7f0b01de;
    public static final int sns_label_twitter = 0x7f0b01e0;
    public static final int sns_label_unbind = 0x7f0b01e6;
    public static final int sns_msg_connecting = 0x7f0b01ec;
    public static final int sns_msg_fail_login = 0x7f0b01eb;
    public static final int sns_msg_from_ucam = 0x7f0b01ef;
    public static final int sns_msg_getting_location = 0x7f0b01e8;
    public static final int sns_msg_loading = 0x7f0b01ed;
    public static final int sns_msg_missing_share_pic = 0x7f0b01ea;
    public static final int sns_msg_network_unavailable = 0x7f0b01ee;
    public static final int sns_msg_please_choose_share_account = 0x7f0b01e9;
    public static final int sns_msg_privacy = 0x7f0b01f6;
    public static final int sns_title_account_settings = 0x7f0b01f0;
    public static final int sns_title_login = 0x7f0b01f4;
    public static final int sns_title_privacy = 0x7f0b01f5;
    public static final int sns_title_share = 0x7f0b01f2;
    public static final int sns_title_share_to = 0x7f0b01f1;
    public static final int sns_title_sync = 0x7f0b01f3;
    public static final int sns_toast_location_error = 0x7f0b01f9;
    public static final int sns_ucam_link = 0x7f0b01f7;
    public static final int sns_ucam_share = 0x7f0b01f8;
    /**
     * Thirty-one spycam constants fill 0x021a to 0x0238 without gaps, starting with
     * spycam_set_generic at 0x021a and ending with the background capture hint at 0x0238;
     * puzzle_file_name_format sits one below at 0x0219.
     */
    public static final int spycam_autocapture_time_interval = 0x7f0b0226;
    public static final int spycam_autocapture_time_interval_dialogmessage = 0x7f0b0227;
    public static final int spycam_autocapture_timeout_screenoff = 0x7f0b0228;
    public static final int spycam_autocapture_timeout_screenoff_dialogmessage = 0x7f0b0229;
    public static final int spycam_generic_brightness_adjust = 0x7f0b021d;
    public static final int spycam_generic_enable_toast = 0x7f0b021b;
    public static final int spycam_generic_low_power_check = 0x7f0b021c;
    public static final int spycam_hint_picture_taken = 0x7f0b0233;
    public static final int spycam_hint_preview_closed = 0x7f0b0236;
    public static final int spycam_hint_preview_opened = 0x7f0b0237;
    public static final int spycam_hint_screenoff = 0x7f0b0235;
    public static final int spycam_hint_start_record = 0x7f0b0230;
    public static final int spycam_hint_starting_background_capture = 0x7f0b0238;
    public static final int spycam_hint_stoped_record = 0x7f0b0232;
    public static final int spycam_hint_stoping_record = 0x7f0b0231;
    public static final int spycam_hint_touch_screen_to_shoot = 0x7f0b0234;
    public static final int spycam_looping_record = 0x7f0b022f;
    public static final int spycam_photo_size = 0x7f0b0222;
    public static final int spycam_photo_timestamp = 0x7f0b0223;
    public static final int spycam_photo_use_preview = 0x7f0b021f;
    public static final int spycam_photo_use_preview_summry_off = 0x7f0b0221;
    public static final int spycam_photo_use_preview_summry_on = 0x7f0b0220;
    public static final int spycam_photo_volume_capture = 0x7f0b0224;
    public static final int spycam_set_autocapture = 0x7f0b0225;
    public static final int spycam_set_generic = 0x7f0b021a;
    public static final int spycam_set_photo = 0x7f0b021e;
    public static final int spycam_set_video = 0x7f0b022a;
    public static final int spycam_video_maxduration = 0x7f0b022c;
    public static final int spycam_video_maxduration_dialogmessage = 0x7f0b022d;
    public static final int spycam_video_mute = 0x7f0b022e;
    public static final int spycam_video_size = 0x7f0b022b;
    /**
     * str_camera_crash 0x00ef and str_receive 0x00f0 sit just below preference_camera_settings at
     * 0x00f1, which in turn precedes the menu block at 0x00f2.
     */
    public static final int str_camera_crash = 0x7f0b00ef;
    public static final int str_receive = 0x7f0b00f0;
    public static final int text_activity_is_not_found = 0x7f0b0169;
    public static final int text_all_images = 0x7f0b0147;
    public static final int text_alml_market_app_not_install = 0x7f0b02d4;
    public static final int text_alml_market_not_charged = 0x7f0b02d5;
    public static final int text_balloon_text = 0x7f0b0208;
    public static final int text_buy_button = 0x7f0b028a;
    public static final int text_call = 0x7f0b00ae;
    public static final int text_camera_bucket_name = 0x7f0b0146;
    public static final int text_cancel_transfer_process = 0x7f0b0156;
    public static final int text_check_license = 0x7f0b0285;
    public static final int text_checking_license = 0x7f0b0286;
    public static final int text_color_preview = 0x7f0b020a;
    public static final int text_connect_to_target_failed = 0x7f0b0157;
    public static final int text_copy_text = 0x7f0b0185;
    public static final int text_del_image_empty = 0x7f0b02a2;
    public static final int text_delete_image_title = 0x7f0b02a5;
    public static final int text_delete_multi_message = 0x7f0b02a7;
    public static final int text_delete_single_message = 0x7f0b02a6;
    /**
     * text_image_details at 0x0292 heads sixteen consecutive details values ending with
     * text_details_format at 0x02a1: dimension 0x0293, file size 0x0294, resolution 0x0295, make
     * 0x0296, model 0x0297, white balance 0x0298, latitude 0x0299, longitude 0x029a, location
     * 0x029b, then the media fields duration through format.
     */
    public static final int text_details_bit_rate = 0x7f0b029f;
    public static final int text_details_codec = 0x7f0b02a0;
    public static final int text_details_date_taken = 0x7f0b029d;
    public static final int text_details_dimension_x = 0x7f0b0293;
    public static final int text_details_duration = 0x7f0b029c;
    public static final int text_details_file_size = 0x7f0b0294;
    public static final int text_details_format = 0x7f0b02a1;
    public static final int text_details_frame_rate = 0x7f0b029e;
    public static final int text_details_image_latitude = 0x7f0b0299;
    public static final int text_details_image_location = 0x7f0b029b;
    public static final int text_details_image_longitude = 0x7f0b029a;
    public static final int text_details_image_make = 0x7f0b0296;
    public static final int text_details_image_model = 0x7f0b0297;
    public static final int text_details_image_resolution = 0x7f0b0295;
    public static final int text_details_image_whitebalance = 0x7f0b0298;
    public static final int text_download_apk_success = 0x7f0b01c0;
    public static final int text_download_cancel = 0x7f0b0155;
    public static final int text_download_center = 0x7f0b01c3;
    public static final int text_download_failure = 0x7f0b01bd;
    public static final int text_download_process_text = 0x7f0b015d;
    public static final int text_download_progress_message = 0x7f0b01cd;
    public static final int text_download_unzip_successful = 0x7f0b01bf;
    public static final int text_edit_brush_color_desc = 0x7f0b0246;
    public static final int text_edit_brush_item_auto = 0x7f0b0249;
    public static final int text_edit_brush_item_canvas_color = 0x7f0b024b;
    public static final int text_edit_brush_item_clear = 0x7f0b0247;
    public static final int text_edit_brush_item_custom = 0x7f0b024a;
    public static final int text_edit_brush_item_eraser = 0x7f0b0248;
    public static final int text_edit_brush_select_color = 0x7f0b0244;
    public static final int text_edit_brush_size_desc = 0x7f0b0245;
    /**
     * The numbered bubble items run 0x0134 to 0x0138, so item_0N is 0x0133 + N; the frame, panel
     * and text items take 0x0131 to 0x0133 just before them.
     */
    public static final int text_edit_bubble_item_01 = 0x7f0b0134;
    public static final int text_edit_bubble_item_02 = 0x7f0b0135;
    public static final int text_edit_bubble_item_03 = 0x7f0b0136;
    public static final int text_edit_bubble_item_04 = 0x7f0b0137;
    public static final int text_edit_bubble_item_05 = 0x7f0b0138;
    public static final int text_edit_bubble_item_frame = 0x7f0b0131;
    public static final int text_edit_bubble_item_panel = 0x7f0b0132;
    public static final int text_edit_bubble_item_text = 0x7f0b0133;
    public static final int text_edit_contrast = 0x7f0b00a5;
    public static final int text_edit_crop = 0x7f0b009c;
    public static final int text_edit_decoration = 0x7f0b0090;
    public static final int text_edit_decorations = 0x7f0b008f;
    public static final int text_edit_double_tap_tip = 0x7f0b0095;
    public static final int text_edit_editor = 0x7f0b008d;
    public static final int text_edit_effect = 0x7f0b008e;
    /**
     * The exit tip constants run title 0x0139, message 0x013a, save 0x013b, exit 0x013c, cancel
     * 0x013d, followed by the graffiti new_canvas 0x013e, message 0x013f and not_save 0x0140.
     */
    public static final int text_edit_exit_tip_cancel = 0x7f0b013d;
    public static final int text_edit_exit_tip_exit = 0x7f0b013c;
    public static final int text_edit_exit_tip_message = 0x7f0b013a;
    public static final int text_edit_exit_tip_save = 0x7f0b013b;
    public static final int text_edit_exit_tip_title = 0x7f0b0139;
    public static final int text_edit_flip_horizontal = 0x7f0b009f;
    public static final int text_edit_flip_vertical = 0x7f0b00a0;
    public static final int text_edit_graffiti = 0x7f0b0093;
    public static final int text_edit_graffiti_blur = 0x7f0b0098;
    public static final int text_edit_graffiti_clear = 0x7f0b00a8;
    public static final int text_edit_graffiti_color = 0x7f0b00a9;
    public static final int text_edit_graffiti_emboss = 0x7f0b0099;
    public static final int text_edit_graffiti_eraser = 0x7f0b00ac;
    public static final int text_edit_graffiti_filling = 0x7f0b009a;
    public static final int text_edit_graffiti_message = 0x7f0b013f;
    public static final int text_edit_graffiti_new_canvas = 0x7f0b013e;
    public static final int text_edit_graffiti_not_save = 0x7f0b0140;
    public static final int text_edit_graffiti_plain = 0x7f0b009b;
    public static final int text_edit_graffiti_size = 0x7f0b00aa;
    public static final int text_edit_graffiti_style = 0x7f0b00ab;
    public static final int text_edit_label = 0x7f0b0205;
    public static final int text_edit_light = 0x7f0b00a6;
    public static final int text_edit_mode_all = 0x7f0b0192;
    public static final int text_edit_mode_clockwise = 0x7f0b0193;
    public static final int text_edit_mode_counterclockwise = 0x7f0b0194;
    public static final int text_edit_photoframe = 0x7f0b0091;
    public static final int text_edit_play_mode = 0x7f0b0097;
    public static final int text_edit_play_speed = 0x7f0b0096;
    public static final int text_edit_rotate_left = 0x7f0b009d;
    public static final int text_edit_rotate_right = 0x7f0b009e;
    public static final int text_edit_saturation = 0x7f0b00a7;
    public static final int text_edit_share_title = 0x7f0b01ae;
    /**
     * Speed values rise slow 0x018f, normal 0x0190, fast 0x0191, so the listing fast, normal, slow
     * is strictly descending; the play-mode constants all, clockwise and counterclockwise follow
     * at 0x0192 to 0x0194 in listing order.
     */
    public static final int text_edit_speed_fast = 0x7f0b0191;
    public static final int text_edit_speed_normal = 0x7f0b0190;
    public static final int text_edit_speed_slow = 0x7f0b018f;
    public static final int text_edit_symmetry_horizontal_left = 0x7f0b00a1;
    public static final int text_edit_symmetry_horizontal_right = 0x7f0b00a2;
    public static final int text_edit_symmetry_vertical_down = 0x7f0b00a4;
    public static final int text_edit_symmetry_vertical_up = 0x7f0b00a3;
    public static final int text_edit_text_bubble = 0x7f0b0094;
    public static final int text_edit_texture = 0x7f0b0092;
    public static final int text_edittext_hint_message = 0x7f0b0206;
    public static final int text_effect_item_bw = 0x7f0b0242;
    public static final int text_effect_item_colorfull = 0x7f0b023f;
    public static final int text_effect_item_deform = 0x7f0b0243;
    public static final int text_effect_item_funny = 0x7f0b0240;
    public static final int text_effect_item_hdr = 0x7f0b023b;
    public static final int text_effect_item_lightcolor = 0x7f0b023d;
    public static final int text_effect_item_lomo = 0x7f0b023a;
    public static final int text_effect_item_nostalgia = 0x7f0b0241;
    public static final int text_effect_item_sketch = 0x7f0b023e;
    public static final int text_effect_item_skin = 0x7f0b023c;
    public static final int text_event_initiator = 0x7f0b02bc;
    public static final int text_event_time = 0x7f0b02bb;
    public static final int text_feedback_send_action = 0x7f0b02a8;
    public static final int text_feedback_title = 0x7f0b0121;
    public static final int text_feedback_topic_prefix = 0x7f0b0122;
    public static final int text_folder_dialog_error_message = 0x7f0b0162;
    public static final int text_folder_dialog_error_title = 0x7f0b0161;
    public static final int text_font_preview = 0x7f0b020b;
    public static final int text_gallery_is_not_found = 0x7f0b0212;
    public static final int text_gif_album = 0x7f0b01aa;
    public static final int text_gif_gallery = 0x7f0b01ab;
    public static final int text_gif_max_select_count = 0x7f0b01ac;
    public static final int text_gif_select_photo_clear = 0x7f0b01a9;
    public static final int text_gif_select_photo_complete = 0x7f0b01a8;
    public static final int text_hot_app_not_available_market = 0x7f0b02bd;
    public static final int text_image_details = 0x7f0b0292;
    public static final int text_image_empty = 0x7f0b0142;
    public static final int text_image_get_failed = 0x7f0b0163;
    public static final int text_image_title = 0x7f0b0144;
    public static final int text_info_desc_0 = 0x7f0b0182;
    public static final int text_info_desc_1 = 0x7f0b0183;
    public static final int text_info_desc_2 = 0x7f0b0184;
    public static final int text_info_web_url = 0x7f0b0181;
    public static final int text_invalid_barcode = 0x7f0b0168;
    public static final int text_item_name_decor = 0x7f0b01c7;
    public static final int text_item_name_frame = 0x7f0b01c6;
    public static final int text_item_name_photoframe = 0x7f0b01c8;
    public static final int text_item_name_resources = 0x7f0b01c5;
    public static final int text_item_name_texture = 0x7f0b01c9;
    public static final int text_item_name_ucam = 0x7f0b01c4;
    public static final int text_label_ok = 0x7f0b020f;
    public static final int text_label_text = 0x7f0b0209;
    public static final int text_link_failed = 0x7f0b0164;
    public static final int text_link_successed = 0x7f0b0167;
    /**
     * The check_license constants run title 0x02a9, bind_exception 0x02aa, success_trial_expired
     * 0x02ab, success_trial 0x02ac, fail_other 0x02ad, verify_failed 0x02ae, continue 0x02af.
     */
    public static final int text_m9_check_license_bind_exception = 0x7f0b02aa;
    public static final int text_m9_check_license_continue = 0x7f0b02af;
    public static final int text_m9_check_license_fail_other = 0x7f0b02ad;
    public static final int text_m9_check_license_success_trial = 0x7f0b02ac;
    public static final int text_m9_check_license_success_trial_expired = 0x7f0b02ab;
    public static final int text_m9_check_license_title = 0x7f0b02a9;
    public static final int text_m9_check_license_verify_failed = 0x7f0b02ae;
    public static final int text_magiclens_blackandwhite = 0x7f0b0265;
    public static final int text_magiclens_circleblur = 0x7f0b025c;
    public static final int text_magiclens_color = 0x7f0b02b3;
    public static final int text_magiclens_cooling = 0x7f0b0267;
    public static final int text_magiclens_deform = 0x7f0b02b2;
    public static final int text_magiclens_dot = 0x7f0b025b;
    public static final int text_magiclens_dusk = 0x7f0b024d;
    public static final int text_magiclens_edge = 0x7f0b024f;
    public static final int text_magiclens_edgemovehor = 0x7f0b0279;
    public static final int text_magiclens_edgemovever = 0x7f0b0278;
    public static final int text_magiclens_embosse = 0x7f0b025e;
    public static final int text_magiclens_fat = 0x7f0b0250;
    public static final int text_magiclens_fun = 0x7f0b02b6;
    public static final int text_magiclens_green_attune = 0x7f0b0269;
    public static final int text_magiclens_infrared = 0x7f0b0262;
    /**
     * The ten numbered constants starting here run 0x027b to 0x0284, so the one numbered N is
     * 0x027b + N, for example 9 gives 0x0284; touchmosaic at 0x027a sits just below them.
     */
    public static final int text_magiclens_instagram0 = 0x7f0b027b;
    public static final int text_magiclens_instagram1 = 0x7f0b027c;
    public static final int text_magiclens_instagram2 = 0x7f0b027d;
    public static final int text_magiclens_instagram3 = 0x7f0b027e;
    public static final int text_magiclens_instagram4 = 0x7f0b027f;
    public static final int text_magiclens_instagram5 = 0x7f0b0280;
    public static final int text_magiclens_instagram6 = 0x7f0b0281;
    public static final int text_magiclens_instagram7 = 0x7f0b0282;
    public static final int text_magiclens_instagram8 = 0x7f0b0283;
    public static final int text_magiclens_instagram9 = 0x7f0b0284;
    public static final int text_magiclens_inversion = 0x7f0b025f;
    public static final int text_magiclens_kaleidoscope = 0x7f0b0251;
    public static final int text_magiclens_line = 0x7f0b02b4;
    public static final int text_magiclens_lomo = 0x7f0b02b5;
    public static final int text_magiclens_mosaic = 0x7f0b0253;
    public static final int text_magiclens_negativefilm = 0x7f0b0260;
    public static final int text_magiclens_neon = 0x7f0b0254;
    public static final int text_magiclens_nightmode = 0x7f0b0263;
    public static final int text_magiclens_nitewriterpen = 0x7f0b025a;
    public static final int text_magiclens_nostalgic = 0x7f0b0266;
    /**
     * The numbered partialedge constants take 0x026b + N for N from 0 to 12, so partialedge10 is
     * 0x026b + 0x0a = 0x0275. Because names sort as text, 10, 11 and 12 are listed between 1 and
     * 2.
     */
    public static final int text_magiclens_partialedge0 = 0x7f0b026b;
    public static final int text_magiclens_partialedge1 = 0x7f0b026c;
    public static final int text_magiclens_partialedge10 = 0x7f0b0275;
    public static final int text_magiclens_partialedge11 = 0x7f0b0276;
    public static final int text_magiclens_partialedge12 = 0x7f0b0277;
    public static final int text_magiclens_partialedge2 = 0x7f0b026d;
    public static final int text_magiclens_partialedge3 = 0x7f0b026e;
    public static final int text_magiclens_partialedge4 = 0x7f0b026f;
    public static final int text_magiclens_partialedge5 = 0x7f0b0270;
    public static final int text_magiclens_partialedge6 = 0x7f0b0271;
    public static final int text_magiclens_partialedge7 = 0x7f0b0272;
    public static final int text_magiclens_partialedge8 = 0x7f0b0273;
    public static final int text_magiclens_partialedge9 = 0x7f0b0274;
    public static final int text_magiclens_pinkattune = 0x7f0b0268;
    public static final int text_magiclens_posterize = 0x7f0b0261;
    public static final int text_magiclens_rectblur = 0x7f0b025d;
    public static final int text_magiclens_reflection = 0x7f0b0252;
    public static final int text_magiclens_ripple = 0x7f0b0264;
    public static final int text_magiclens_singlecolor = 0x7f0b026a;
    public static final int text_magiclens_sketch = 0x7f0b0255;
    public static final int text_magiclens_sphere = 0x7f0b024e;
    public static final int text_magiclens_swirl = 0x7f0b0258;
    public static final int text_magiclens_thin = 0x7f0b0257;
    public static final int text_magiclens_touchmosaic = 0x7f0b027a;
    public static final int text_magiclens_warmcolorpencil = 0x7f0b0259;
    public static final int text_magiclens_water = 0x7f0b0256;
    /**
     * The multi-select constants run confirm 0x0149, cancel 0x014a, select_all 0x014b,
     * deselect_all 0x014c, title 0x014d; delete and download lie apart at 0x01ca and 0x01cb.
     */
    public static final int text_multi_deselect_all = 0x7f0b014c;
    public static final int text_multi_select_all = 0x7f0b014b;
    public static final int text_multi_select_cancel = 0x7f0b014a;
    public static final int text_multi_select_confirm = 0x7f0b0149;
    public static final int text_multi_select_delete = 0x7f0b01ca;
    public static final int text_multi_select_download = 0x7f0b01cb;
    public static final int text_multi_select_title = 0x7f0b014d;
    public static final int text_multipic_puzzle = 0x7f0b0213;
    public static final int text_nav_to_album = 0x7f0b02a3;
    public static final int text_nav_to_gallery = 0x7f0b02a4;
    public static final int text_network_link_exception = 0x7f0b01bc;
    public static final int text_no_item_select = 0x7f0b016d;
    public static final int text_no_more_pictures_first = 0x7f0b0290;
    public static final int text_no_more_pictures_last = 0x7f0b0291;
    public static final int text_no_network_available = 0x7f0b016a;
    public static final int text_no_sdcard = 0x7f0b0145;
    public static final int text_no_wifi_available = 0x7f0b0189;
    public static final int text_not_installed_market_app = 0x7f0b028f;
    public static final int text_operation_failed = 0x7f0b0187;
    public static final int text_operation_not_match = 0x7f0b016e;
    public static final int text_operation_not_match_pc_phone = 0x7f0b016b;
    public static final int text_operation_not_match_phone_web = 0x7f0b016c;
    public static final int text_operation_ok = 0x7f0b0188;
    public static final int text_operation_only_needs_one_picture = 0x7f0b016f;
    public static final int text_operation_only_support_picture = 0x7f0b0171;
    public static final int text_operation_pick_one_picture = 0x7f0b0170;
    public static final int text_preference_default_value = 0x7f0b0174;
    public static final int text_product_introduce = 0x7f0b02d6;
    public static final int text_puzzle = 0x7f0b0218;
    public static final int text_puzzle_at_least_two_pictures = 0x7f0b0217;
    public static final int text_puzzle_tab_free = 0x7f0b0214;
    public static final int text_puzzle_tab_stitch = 0x7f0b0216;
    public static final int text_puzzle_tab_templet = 0x7f0b0215;
    public static final int text_qr_action_ask_me = 0x7f0b017e;
    public static final int text_qr_action_open_browser = 0x7f0b017f;
    public static final int text_qr_action_share_email = 0x7f0b017c;
    public static final int text_qr_action_share_sms = 0x7f0b017b;
    public static final int text_qr_contents_text_title = 0x7f0b017a;
    public static final int text_qr_default_action = 0x7f0b0179;
    public static final int text_qr_internal_addr_title = 0x7f0b017d;
    public static final int text_qr_long_press_open_folder = 0x7f0b0180;
    public static final int text_quick_share = 0x7f0b0141;
    public static final int text_quit_button = 0x7f0b028c;
    public static final int text_receive_file_failed = 0x7f0b0159;
    public static final int text_receive_no_file = 0x7f0b015a;
    public static final int text_request_no_resources = 0x7f0b01ce;
    public static final int text_retry_button = 0x7f0b028b;
    public static final int text_save = 0x7f0b00af;
    public static final int text_save_path = 0x7f0b0175;
    public static final int text_save_path_title = 0x7f0b0176;
    public static final int text_screen_1_bottom = 0x7f0b01fc;
    public static final int text_screen_2_bottom = 0x7f0b0202;
    public static final int text_sdcar_no_space = 0x7f0b0148;
    public static final int text_select_folder = 0x7f0b0160;
    public static final int text_select_path_summary = 0x7f0b0178;
    public static final int text_send_email = 0x7f0b015f;
    public static final int text_send_file_failed = 0x7f0b0158;
    public static final int text_send_message = 0x7f0b015e;
    public static final int text_service_label = 0x7f0b01bb;
    public static final int text_service_started_notification = 0x7f0b01b9;
    public static final int text_service_starting_notification = 0x7f0b01ba;
    public static final int text_settings_purchase_pro_version = 0x7f0b028d;
    public static final int text_settings_rate_me = 0x7f0b028e;
    public static final int text_shortcut_create = 0x7f0b01b7;
    public static final int text_shortcut_message = 0x7f0b01b5;
    public static final int text_shortcut_message1 = 0x7f0b01b6;
    public static final int text_shortcut_nerver_create = 0x7f0b01b8;
    public static final int text_shortcut_title = 0x7f0b01b4;
    public static final int text_tab_local_name = 0x7f0b01cc;
    public static final int text_telephone = 0x7f0b00ad;
    public static final int text_tips_default_status = 0x7f0b0173;
    public static final int text_title_text = 0x7f0b0207;
    public static final int text_transfer_file_success = 0x7f0b015c;
    /**
     * The transmission constants begin a long transfer run: title 0x0151, message 0x0152, left
     * parenthesis 0x0153, right parenthesis 0x0154, after which the download, send, receive and
     * write messages continue up to 0x0160.
     */
    public static final int text_transmission_left_parentheses = 0x7f0b0153;
    public static final int text_transmission_message = 0x7f0b0152;
    public static final int text_transmission_result = 0x7f0b0186;
    public static final int text_transmission_right_parentheses = 0x7f0b0154;
    public static final int text_transmission_title = 0x7f0b0151;
    public static final int text_ucam_burst_view_gallery = 0x7f0b0211;
    public static final int text_ucam_save_path_summary = 0x7f0b0177;
    public static final int text_unlicensed_dialog_body = 0x7f0b0288;
    public static final int text_unlicensed_dialog_retry_body = 0x7f0b0289;
    public static final int text_unlicensed_dialog_title = 0x7f0b0287;
    public static final int text_unzip_failure = 0x7f0b01be;
    public static final int text_uphoto_activity = 0x7f0b02b8;
    public static final int text_uphoto_activity_prompt = 0x7f0b02ba;
    public static final int text_uphoto_app_recommend = 0x7f0b02b9;
    public static final int text_uphoto_capture = 0x7f0b01af;
    public static final int text_uphoto_choose = 0x7f0b01b0;
    public static final int text_uphoto_custom_save_path_summary = 0x7f0b01d6;
    public static final int text_uphoto_exit = 0x7f0b01b2;
    public static final int text_uphoto_label = 0x7f0b01ad;
    public static final int text_uphoto_picture_size_default_value = 0x7f0b01d0;
    public static final int text_uphoto_picture_size_large = 0x7f0b01d3;
    public static final int text_uphoto_picture_size_medium = 0x7f0b01d2;
    public static final int text_uphoto_picture_size_small = 0x7f0b01d1;
    public static final int text_uphoto_picture_size_title = 0x7f0b01cf;
    public static final int text_uphoto_processed_original_save_path_title = 0x7f0b01d5;
    public static final int text_uphoto_processed_save_path_title = 0x7f0b01d4;
    public static final int text_uphoto_setting = 0x7f0b01b1;
    public static final int text_uphoto_share = 0x7f0b02b7;
    public static final int text_upload_failed = 0x7f0b0165;
    public static final int text_upload_local_files = 0x7f0b0172;
    public static final int text_upload_successed = 0x7f0b0166;
    public static final int text_waiting = 0x7f0b0143;
    public static final int text_weibo_join_party = 0x7f0b02b1;
    public static final int text_widget_is_invalid = 0x7f0b01c1;
    public static final int text_wifi_warn_message_line1 = 0x7f0b014f;
    public static final int text_wifi_warn_message_line2 = 0x7f0b0150;
    public static final int text_wifi_warn_title = 0x7f0b014e;
    public static final int text_write_file_failed = 0x7f0b015b;
    /**
     * The six timestamp formats occupy 0x00b3 to 0x00b8 and are listed in strictly descending
     * value: ddmmyyyy 0x00b8 first, yyyymmddhms 0x00b3 last. Each date order has a pair in which
     * the hms form is one below the plain form, for example mmddyyyyhms 0x00b5 and mmddyyyy
     * 0x00b6.
     */
    public static final int timestamp_format_ddmmyyyy = 0x7f0b00b8;
    public static final int timestamp_format_ddmmyyyyhms = 0x7f0b00b7;
    public static final int timestamp_format_mmddyyyy = 0x7f0b00b6;
    public static final int timestamp_format_mmddyyyyhms = 0x7f0b00b5;
    public static final int timestamp_format_yyyymmdd = 0x7f0b00b4;
    public static final int timestamp_format_yyyymmddhms = 0x7f0b00b3;
    /**
     * The update dialog takes info 0x00b0, ok 0x00b1 and cancel 0x00b2, just before the timestamp
     * formats at 0x00b3.
     */
    public static final int update_cancel = 0x7f0b00b2;
    public static final int update_info = 0x7f0b00b0;
    public static final int update_ok = 0x7f0b00b1;
    public static final int video_camera_label = 0x7f0b0005;
    public static final int video_file_name_format = 0x7f0b006f;
    public static final int video_reach_size_limit = 0x7f0b0073;
    public static final int widget_shutter_sound_cannot_mute = 0x7f0b010b;

    /**
     * Leaves the object empty, since the class has no instance fields; the constants are usable
     * without ever calling it.
     */
    public R$string()
    {
    }
}
