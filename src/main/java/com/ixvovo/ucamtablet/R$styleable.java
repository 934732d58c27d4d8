/*
 * Generated attribute tables for custom views and preferences: each int array lists attribute ids
 * in the order a styled-attributes lookup returns them, and each Name_attr constant is the index
 * of one attribute in that array. Code reads a value by obtaining styled attributes with the array
 * and then asking for the entry at the matching index.
 */
package com.ixvovo.ucamtablet;

public final class R$styleable {
    /**
     * The index constants follow array position, not declaration order: viewWidth is 0 and
     * balloonSize is 4, so index 4 reads the fifth id in this array.
     */
    public static final int[] BalloonView = { 2130771981, 2130771982,
            2130771983, 2130771984, 2130771985 };
    public static final int BalloonView_balloonHeight = 3;
    public static final int BalloonView_balloonSize = 4;
    public static final int BalloonView_balloonWidth = 2;
    public static final int BalloonView_viewHeight = 1;
    public static final int BalloonView_viewWidth = 0;
    public static final int[] CameraPreference = { 2130771986 };
    public static final int CameraPreference_title = 0;
    public static final int[] Hint = { 2130771991, 2130771992, 2130771993,
            2130771994 };
    public static final int Hint_fillColor = 3;
    public static final int Hint_forView = 0;
    public static final int Hint_handleLength = 2;
    public static final int Hint_position = 1;
    public static final int[] IconIndicator = { 2130771974, 2130771975 };
    public static final int IconIndicator_icons = 0;
    public static final int IconIndicator_modes = 1;
    /**
     * The first id here is the same one that opens IconIndicator, so both tables read that
     * attribute through an index of 0 named icons.
     */
    public static final int[] IconListPreference = { 2130771974, 2130771976,
            2130771977, 2130771978 };
    public static final int IconListPreference_associateIcons = 3;
    public static final int IconListPreference_icons = 0;
    public static final int IconListPreference_largeIcons = 1;
    public static final int IconListPreference_selectedIcons = 2;
    public static final int[] LabelView = { 2130771968 };
    public static final int LabelView_rotate = 0;
    /**
     * Five entries with indices 0 to 4; key sits at 0 and displayType at 4.
     */
    public static final int[] ListPreference = { 2130771969, 2130771970,
            2130771971, 2130771972, 2130771973 };
    public static final int ListPreference_defaultValue = 1;
    public static final int ListPreference_displayType = 4;
    public static final int ListPreference_entries = 3;
    public static final int ListPreference_entryValues = 2;
    public static final int ListPreference_key = 0;
    public static final int[] MyCheckedTextView = { 2130771979, 2130771980 };
    public static final int MyCheckedTextView_checkMark = 1;
    public static final int MyCheckedTextView_checked = 0;
    public static final int[] MyEditTextPreference = { 2130771988, 2130771989,
            2130771990 };
    public static final int MyEditTextPreference_dialogMessage = 1;
    public static final int MyEditTextPreference_editTextDefaultValue = 2;
    public static final int MyEditTextPreference_minValue = 0;
    public static final int[] UcamToggleView = { 2130771987 };
    public static final int UcamToggleView_selected = 0;
}
