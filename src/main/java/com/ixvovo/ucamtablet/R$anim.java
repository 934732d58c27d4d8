/*
 * Holds the integer IDs of the app's animation resources: each is package byte 0x7f, type byte
 * 0x04 and an entry index from 0 to 8, so 0x7f040003 is entry 3.
 */
package com.ixvovo.ucamtablet;

public final class R$anim {
    public static final int alpha_scale=0x7f040000;
    public static final int alpha_scale_right_arrow=0x7f040001;
    public static final int anim_mid_menu=0x7f040002;
    public static final int on_screen_hint_enter=0x7f040003;
    public static final int on_screen_hint_exit=0x7f040004;
    public static final int push_left_in=0x7f040005;
    public static final int push_left_out=0x7f040006;
    public static final int push_right_in=0x7f040007;
    public static final int push_right_out=0x7f040008;
}
