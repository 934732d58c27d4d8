/*
 * Pairs a Compatible with two raw lists, items and selectedItems, which the constructor leaves
 * null.
 */
package com.ixvovo.ucamtablet;

import java.util.ArrayList;

public class CompatibleHolder {
    ArrayList items;
    ArrayList selectedItems;
    final Compatible compatible;

    public CompatibleHolder(Compatible compatible1) {
        super();
        compatible = compatible1;
    }
}
