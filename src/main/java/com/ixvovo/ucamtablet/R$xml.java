/*
 * Generated integer ids for the XML preference screens: camera, GIF mode, video, quick share and
 * upload definitions, plus display variants for several of them.
 */
package com.ixvovo.ucamtablet;

public final class R$xml {
    public static final int camera_preferences=0x7f050000;
    public static final int camera_preferences_display=0x7f050001;
    public static final int gif_mode_preferences=0x7f050002;
    public static final int gif_mode_preferences_display=0x7f050003;
    public static final int quickshare_preferences=0x7f050004;
    public static final int uphoto_preferences=0x7f050005;
    public static final int video_preferences=0x7f050006;
    public static final int video_preferences_display=0x7f050007;
}
