/*
 * Holds one tool list entry's icon resource id and title text.
 */
package com.ixvovo.ucamtablet.tools;

/**
 * A tool list entry: icon and title.
 */
public class IconItem {
    public int iconResId;
    public String title;
}
