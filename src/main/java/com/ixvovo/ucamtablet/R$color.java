/*
 * Gives each color resource of the app its integer ID, type byte 0x09, which Resources.getColor or
 * a color reference in XML turns into an ARGB value. The ID is not itself a color: set directly as
 * a paint color, R$color.white (0x7f090022) would read as alpha 0x7f over RGB 0x090022, a
 * half-transparent near-black rather than white.
 */
package com.ixvovo.ucamtablet;

public final class R$color {
    /**
     * color_transparent (0x06) and transparent (0x1e) are two separate resources, so swapping one
     * constant for the other changes which resource entry is read even if both hold the same
     * color.
     */
    public static final int color_transparent=0x7f090006;
    public static final int color_uphoto_operation_screen=0x7f090025;
    public static final int color_zoombar_text_color=0x7f090007;
    public static final int contents_text=0x7f09000b;
    public static final int edit_image_radiobutton_color_gray=0x7f090005;
    public static final int edit_image_radiobutton_color_white=0x7f090004;
    public static final int encode_view=0x7f09000c;
    public static final int help_button_view=0x7f09000d;
    public static final int help_view=0x7f09000e;
    public static final int hot_app_description=0x7f090027;
    /**
     * The hot_app group colors for normal and selected states are separate IDs, 0x29 and 0x2a.
     */
    public static final int hot_app_group_normal=0x7f090029;
    public static final int hot_app_group_selected=0x7f09002a;
    public static final int hot_app_name=0x7f090026;
    public static final int hot_app_title=0x7f090028;
    public static final int icon_selected_color=0x7f090002;
    public static final int item_text_color=0x7f090024;
    public static final int possible_result_points=0x7f09000f;
    public static final int recording_time_elapsed_text=0x7f090000;
    public static final int recording_time_remaining_text=0x7f090001;
    public static final int result_image_border=0x7f090010;
    public static final int result_minor_text=0x7f090011;
    public static final int result_points=0x7f090012;
    public static final int result_text=0x7f090013;
    public static final int result_view=0x7f090014;
    public static final int sbc_header_text=0x7f090015;
    public static final int sbc_header_view=0x7f090016;
    /**
     * sbc_layout_view is 0x18 and sbc_list_item 0x17, so index order here does not follow name
     * order.
     */
    public static final int sbc_layout_view=0x7f090018;
    public static final int sbc_list_item=0x7f090017;
    public static final int sbc_page_number_text=0x7f090019;
    public static final int sbc_snippet_text=0x7f09001a;
    public static final int screen_background_white=0x7f090003;
    public static final int settings_item_black_text_color=0x7f090023;
    public static final int share_text=0x7f09001b;
    public static final int sns_text=0x7f09002b;
    public static final int status_text=0x7f09001d;
    public static final int status_view=0x7f09001c;
    public static final int tab_radio_textcolor=0x7f09002c;
    public static final int text_bubble_default_frame_color=0x7f090008;
    public static final int text_bubble_default_panel_color=0x7f090009;
    public static final int text_bubble_default_text_color=0x7f09000a;
    public static final int transparent=0x7f09001e;
    public static final int viewfinder_frame=0x7f09001f;
    public static final int viewfinder_laser=0x7f090020;
    public static final int viewfinder_mask=0x7f090021;
    public static final int white=0x7f090022;
}
