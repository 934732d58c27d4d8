/*
 * Names the integer IDs of the app's dimension resources, type byte 0x0a, which
 * Resources.getDimension or getDimensionPixelSize converts to a size for the current screen
 * density. Using an ID as a size by mistake gives a huge number: 0x7f0a0000 taken as pixels is
 * 2131361792. Being static final ints, they are inlined into the classes that read them, so a
 * changed ID needs those classes rebuilt.
 */
package com.ixvovo.ucamtablet;

public final class R$dimen {
    public static final int box_center_circle_radious=0x7f0a0007;
    /**
     * The zoombar IDs run 0x4a to 0x4d as text width, thumb width, preview x and magnifier x,
     * which is not the order they are declared in.
     */
    public static final int camera_zoombar_preview_textview_x=0x7f0a004c;
    public static final int camera_zoombar_ratio_text_width=0x7f0a004a;
    public static final int camera_zoombar_ratio_thumb_width=0x7f0a004b;
    public static final int camera_zoombar_screen_magnifier_textview_x=0x7f0a004d;
    /**
     * The dd_ thumbnail and tab sizes occupy 0x20 to 0x25; width has 0x20 and height 0x21 although
     * height is declared first.
     */
    public static final int dd_font_thumbnails_height=0x7f0a0022;
    public static final int dd_item_thumbnails_height=0x7f0a0021;
    public static final int dd_item_thumbnails_width=0x7f0a0020;
    public static final int dd_tab_font_size=0x7f0a0025;
    public static final int dd_tab_height=0x7f0a0023;
    public static final int dd_tab_padding_top=0x7f0a0024;
    public static final int download_center_gridview_Spacing=0x7f0a0028;
    public static final int download_center_tab_height=0x7f0a0036;
    public static final int download_gridview_thumbnail_height=0x7f0a0029;
    public static final int edit_bottom_tab_font_size=0x7f0a0026;
    /**
     * Gallery top navigation sizes fill 0x2a to 0x34, with separate max and min width IDs for the
     * album path and the gallery path, so each bound is fetched on its own.
     */
    public static final int gallery_top_nav_2path_marginleft_edge=0x7f0a0034;
    public static final int gallery_top_nav_album_path_max_width=0x7f0a002c;
    public static final int gallery_top_nav_album_path_min_width=0x7f0a002d;
    public static final int gallery_top_nav_edge_path_padding_left=0x7f0a0030;
    public static final int gallery_top_nav_gallery_path_max_width=0x7f0a002e;
    public static final int gallery_top_nav_gallery_path_min_width=0x7f0a002f;
    public static final int gallery_top_nav_height=0x7f0a002b;
    public static final int gallery_top_nav_path_marginleft_edge=0x7f0a0033;
    public static final int gallery_top_nav_path_padding_left=0x7f0a0031;
    public static final int gallery_top_nav_path_padding_right=0x7f0a0032;
    public static final int gallery_top_nav_text_size=0x7f0a002a;
    /**
     * Several gif_mode sizes have an _854x480 twin with its own ID, such as preview padding top at
     * 0x53 and 0x57; which one applies is decided where the ID is used, not by this table.
     */
    public static final int gif_mode_camera_switch_set_margin_left=0x7f0a0059;
    public static final int gif_mode_camera_switch_set_margin_top=0x7f0a005a;
    public static final int gif_mode_edit_list_padding_top=0x7f0a0055;
    public static final int gif_mode_edit_list_padding_top_854x480=0x7f0a0058;
    public static final int gif_mode_edit_playicon_margintop=0x7f0a005b;
    public static final int gif_mode_edit_playing_icon_padding_top=0x7f0a0056;
    public static final int gif_mode_edit_preview_padding_top=0x7f0a0053;
    public static final int gif_mode_edit_preview_padding_top_854x480=0x7f0a0057;
    public static final int gif_mode_edit_preview_width=0x7f0a0054;
    public static final int gif_mode_lcd_margin_bottom=0x7f0a005c;
    public static final int gif_mode_lcd_margin_bottom_854x480=0x7f0a005d;
    public static final int gif_mode_preview_height=0x7f0a0052;
    public static final int gif_mode_preview_padding_top=0x7f0a0050;
    public static final int gif_mode_preview_width=0x7f0a0051;
    public static final int hint_y_offset=0x7f0a0000;
    /**
     * min_bubble_width and min_bubble_height (0x4e, 0x4f) are separate from
     * min_bubble_width_height at 0x06, so a caller can read either one shared minimum or two.
     */
    public static final int min_bubble_height=0x7f0a004f;
    public static final int min_bubble_width=0x7f0a004e;
    public static final int min_bubble_width_height=0x7f0a0006;
    /**
     * Mode hint positions have one x/y pair per rotation of 0, 90, 180 and 270; rotation 0 uses
     * the unsuffixed mode_hint_left and mode_hint_top at 0x04 and 0x05 instead of _0 names.
     */
    public static final int mode_hint_0_x=0x7f0a0037;
    public static final int mode_hint_0_y=0x7f0a0038;
    public static final int mode_hint_180_x=0x7f0a003f;
    public static final int mode_hint_180_y=0x7f0a0040;
    public static final int mode_hint_270_x=0x7f0a0043;
    public static final int mode_hint_270_y=0x7f0a0044;
    /**
     * Each non-zero rotation uses four consecutive indexes in left, top, x, y order: 0x39 to 0x3c
     * for 90, 0x3d to 0x40 for 180, 0x41 to 0x44 for 270.
     */
    public static final int mode_hint_90_x=0x7f0a003b;
    public static final int mode_hint_90_y=0x7f0a003c;
    public static final int mode_hint_height=0x7f0a0003;
    public static final int mode_hint_left=0x7f0a0004;
    public static final int mode_hint_left_180=0x7f0a003d;
    public static final int mode_hint_left_270=0x7f0a0041;
    public static final int mode_hint_left_90=0x7f0a0039;
    public static final int mode_hint_text_size=0x7f0a0001;
    public static final int mode_hint_textview_height=0x7f0a0046;
    public static final int mode_hint_textview_width=0x7f0a0045;
    public static final int mode_hint_top=0x7f0a0005;
    public static final int mode_hint_top_180=0x7f0a003e;
    public static final int mode_hint_top_270=0x7f0a0042;
    public static final int mode_hint_top_90=0x7f0a003a;
    public static final int mode_hint_width=0x7f0a0002;
    /**
     * Puzzle sizes sit at 0x61 to 0x66, with spycam_bottom_size at 0x65 among them.
     */
    public static final int puzzle_background_thumb_size=0x7f0a0064;
    public static final int puzzle_button_distance=0x7f0a0061;
    public static final int puzzle_horizontal_view_distance=0x7f0a0063;
    public static final int puzzle_right_arrow_left_margin=0x7f0a0062;
    public static final int puzzle_text_size=0x7f0a0066;
    public static final int seekbar_limit_width=0x7f0a0012;
    /**
     * The capture quality text offsets have three IDs, 0x47 to 0x49; the _stringx one has the
     * lowest index though it is declared last.
     */
    public static final int settings_video_menu_popupwindow_child_capture_quality_text_bottom=0x7f0a0048;
    public static final int settings_video_menu_popupwindow_child_capture_quality_text_top=0x7f0a0049;
    public static final int settings_video_menu_popupwindow_child_capture_quality_text_top_stringx=0x7f0a0047;
    public static final int size_gif_select_panel_text=0x7f0a0008;
    /**
     * The sns_ sizes run contiguously from 0x13 for the title height to 0x1f for the edit text
     * size.
     */
    public static final int sns_arrow_margin=0x7f0a0015;
    public static final int sns_banner_margin=0x7f0a0016;
    public static final int sns_button_text_size=0x7f0a001e;
    public static final int sns_check_location_right=0x7f0a0019;
    public static final int sns_edit_text_size=0x7f0a001f;
    public static final int sns_info_height=0x7f0a0017;
    public static final int sns_item_text_size=0x7f0a001d;
    public static final int sns_margin=0x7f0a0014;
    public static final int sns_padding=0x7f0a001a;
    public static final int sns_thumbnail_height=0x7f0a001c;
    public static final int sns_thumbnail_width=0x7f0a001b;
    public static final int sns_title_height=0x7f0a0013;
    public static final int sns_weibo_activities_size=0x7f0a0018;
    public static final int spycam_bottom_size=0x7f0a0065;
    public static final int ucam_control_bar_height=0x7f0a0027;
    public static final int ucam_frame_item_icon_height_width=0x7f0a0011;
    public static final int ucam_help_screen_padding=0x7f0a0060;
    public static final int uphoto_decoration_item_icon_height=0x7f0a0010;
    public static final int uphoto_event_empty_balloon_height=0x7f0a0035;
    public static final int uphoto_panel_height=0x7f0a005f;
    public static final int uphoto_panel_width=0x7f0a005e;
    /**
     * The ushare help sizes take 0x09 to 0x0f, just after box_center_circle_radious at 0x07 and
     * size_gif_select_panel_text at 0x08.
     */
    public static final int ushare_help_bottom_text_size=0x7f0a000c;
    public static final int ushare_help_pointer_margin_bottom=0x7f0a000a;
    public static final int ushare_help_text_margin_bottom=0x7f0a0009;
    public static final int ushare_help_top_text_line_spacing_extra=0x7f0a000d;
    public static final int ushare_help_top_text_margin_left=0x7f0a000f;
    public static final int ushare_help_top_text_margin_top=0x7f0a000e;
    public static final int ushare_help_top_text_size=0x7f0a000b;
}
