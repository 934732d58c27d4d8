/*
 * Lists the IDs of the app's custom XML attributes, type byte 0x01; the 27 constants use every
 * index from 0x7f010000 to 0x7f01001a once, title being 0 and fillColor 0x1a, so no two attributes
 * share an ID.
 */
package com.ixvovo.ucamtablet;

public final class R$attr {
    public static final int associateIcons=0x7f01000a;
    public static final int balloonHeight=0x7f010010;
    public static final int balloonSize=0x7f010011;
    public static final int balloonWidth=0x7f01000f;
    public static final int checkMark=0x7f01000c;
    public static final int checked=0x7f01000b;
    public static final int defaultValue=0x7f010002;
    public static final int dialogMessage=0x7f010015;
    public static final int displayType=0x7f010005;
    public static final int editTextDefaultValue=0x7f010016;
    /**
     * entryValues is 0x03 and entries 0x04 although entries is declared first; these identify
     * attributes, not the array resources listed in R$array.
     */
    public static final int entries=0x7f010004;
    public static final int entryValues=0x7f010003;
    public static final int fillColor=0x7f01001a;
    public static final int forView=0x7f010017;
    public static final int handleLength=0x7f010019;
    public static final int icons=0x7f010006;
    public static final int key=0x7f010001;
    public static final int largeIcons=0x7f010008;
    public static final int minValue=0x7f010014;
    public static final int modes=0x7f010007;
    public static final int position=0x7f010018;
    public static final int rotate=0x7f010012;
    public static final int selected=0x7f010013;
    public static final int selectedIcons=0x7f010009;
    public static final int title=0x7f010000;
    public static final int viewHeight=0x7f01000e;
    public static final int viewWidth=0x7f01000d;
}
