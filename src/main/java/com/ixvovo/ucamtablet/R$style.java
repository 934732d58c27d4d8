/*
 * Generated table of integer style resource ids; code passes these constants to widgets and
 * dialogs to apply the matching style, as ReviseCameraOrientation does with ReviseDataGridDialog
 * when it builds its dialogs. The values are ids fixed when the resources are built and carry no
 * meaning beyond identifying a style.
 */
package com.ixvovo.ucamtablet;

public final class R$style {
    /**
     * The ids do not follow declaration order; only equality with the built resource matters.
     */
    public static final int Animation_OnScreenHint=0x7f0c0002;
    public static final int CheckboxNewStyle=0x7f0c000a;
    public static final int EditModeMyRadioButton=0x7f0c0007;
    public static final int Gallery_CheckBox=0x7f0c0014;
    public static final int MyCheckBox=0x7f0c000c;
    public static final int MyRadioButton=0x7f0c0006;
    public static final int OnScreenHintTextAppearance=0x7f0c0000;
    public static final int OnScreenHintTextAppearance_Small=0x7f0c0001;
    public static final int ReviewControlGroup=0x7f0c0005;
    public static final int ReviewControlIcon=0x7f0c0004;
    public static final int ReviewControlText=0x7f0c0003;
    public static final int ReviseDataGridDialog=0x7f0c0010;
    public static final int SNSbindedTextView=0x7f0c000f;
    public static final int SNSunbindTextView=0x7f0c000e;
    public static final int UCamGalleryTopbarStyle=0x7f0c0011;
    public static final int UCamHintBox=0x7f0c0015;
    public static final int UCamHintContent=0x7f0c0016;
    public static final int UCam_RadioButton=0x7f0c0008;
    public static final int UCam_RadioButton_GridView=0x7f0c0012;
    public static final int UCam_RadioButton_TimeView=0x7f0c0013;
    public static final int UCam_SeekBar=0x7f0c0009;
    public static final int my_checkbox_new_style=0x7f0c000b;
    public static final int uphoto_login_style=0x7f0c000d;
}
