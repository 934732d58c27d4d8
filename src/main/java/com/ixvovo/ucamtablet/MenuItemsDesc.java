package com.ixvovo.ucamtablet;

import android.graphics.Bitmap;

/**
 * One cell of a settings or mode grid: the preference key it stands for, how it is shown and
 * what it shows (an icon resource, an asset path, a bitmap or text).
 */
public class MenuItemsDesc {

    /** How GridAdapter shows a cell. */
    public static enum ItemDisplayType {
        dt_onoff, dt_size, dt_twostr, dt_normal, dt_bar, dt_bmp
    }

    public String key;
    public String title;
    public ItemDisplayType displayType;
    public int iconId;
    public int selectedIconId;
    public int fallbackIconRes;
    public String iconPath;
    public Bitmap bitmap;
}
