/*
 * Lists the share targets with their view id, label, icon and service key. Screens iterate the
 * enum in declaration order, and the key looks up the target's service in ServiceRegistry.
 */
package com.ixvovo.ucamtablet.sns;

import com.ixvovo.ucamtablet.R;

/**
 * The share targets, in the order the share and accounts screens list them.
 */
public enum ShareItem {
    SINA(R.id.sina, R.string.sns_label_sina, R.drawable.sns_icon_sina, "sina"),
    TENCENT(R.id.tencent, R.string.sns_label_tencent, R.drawable.sns_icon_tencent, "tencent"),
    FACEBOOK(R.id.facebook, R.string.sns_label_facebook, R.drawable.sns_icon_facebook, "facebook"),
    TWITTER(R.id.twitter, R.string.sns_label_twitter, R.drawable.sns_icon_twitter, "twitter");

    private final int id;
    private final int title;
    private final int iconRes;
    private final String serviceKey;

    private ShareItem(int id, int title, int iconRes, String serviceKey) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.serviceKey = serviceKey;
    }

    public static ShareItem[] getAll() {
        // values() returns a new array on every call, so callers may change it freely.
        return values();
    }

    public int getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
