/*
 * A ListView whose constructors only pass their arguments through, so it behaves like ListView.
 * The two-argument constructor also lets it be declared in XML layouts.
 */
package com.ixvovo.ucamtablet.hot.application;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of hot applications whose rows ViewHolder caches.
 */
public class AppListView extends ListView {
    public AppListView(Context context) {
        super(context);
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
