/*
 * Sort key built up in pieces, with separate primary, secondary and label text. Ordering compares
 * the primary text first, and uses the secondary text only when the primary texts are equal. The
 * label is carried along but never affects the order.
 */
package com.ixvovo.ucamtablet.download.center;

public class SortKey implements Comparable {
    private StringBuffer label = new StringBuffer();
    private StringBuffer secondary = new StringBuffer();
    private StringBuffer primary = new StringBuffer();

    /**
     * Example: primary "b" and secondary "a" against primary "b" and secondary "c" gives a tie on
     * primary. The result then comes from "a".compareTo("c"), which is negative.
     */
    public int compareKeys(SortKey key) {
        int i = 1;
        // A null argument yields 1, so this key ranks above null.
        if (key != null) {
            int tmp = getPrimary().compareTo(key.getPrimary());
            if (tmp == 0) {
                tmp = getSecondary().compareTo(key.getSecondary());
                if (tmp == 0) {
                    return 0;
                }
            }
            return tmp;
        }
        return i;
    }

    @Override
    public int compareTo(Object obj2) {
        // The cast throws ClassCastException for any argument that is not a SortKey.
        return compareKeys((SortKey) obj2);
    }

    public void appendLabel(String str) {
        this.label.append(str);
    }

    public void appendSecondary(String str) {
        this.secondary.append(str);
    }

    public void appendPrimary(String str) {
        this.primary.append(str);
    }

    public String getPrimary() {
        return this.primary.toString();
    }

    public String getLabel() {
        return this.label.toString();
    }

    public String getSecondary() {
        return this.secondary.toString();
    }
}
