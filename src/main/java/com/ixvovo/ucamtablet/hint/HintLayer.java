/*
 * Covers the activity with one inflated hint layout and, on every layout pass, places each HintBox
 * next to its anchor view. show checks a private preferences flag and the activity's view tree so
 * the same layout is neither shown again nor added twice. A tap anywhere sets that layout's flag
 * and removes the layer, and clearing the preferences allows every layout to appear once more.
 */
package com.ixvovo.ucamtablet.hint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A transparent layer over the whole activity holding the HintBox bubbles of one hint layout,
 * each placed next to the view it points at. A tap hides the layer and remembers that this layout
 * was shown, so it does not come back until the hints are enabled again from the settings.
 */
public class HintLayer extends FrameLayout {
    /**
     * The preferences file name. Each layout stores its flag under the key "shown_" followed by
     * its layout id.
     */
    private static final String PREFS = "hint_layer";
    private final int layoutId;

    private HintLayer(Activity activity, int layoutId) {
        super(activity);
        this.layoutId = layoutId;
        inflate(activity, layoutId, this);
    }

    /** Returns null when this layout was shown before. */
    public static HintLayer show(Activity activity, int layoutId) {
        if (prefs(activity).getBoolean("shown_" + layoutId, false)) {
            return null;
        }
        // One layer per layout: it carries the layout id as its view id.
        View shown = activity.findViewById(layoutId);
        if (shown instanceof HintLayer) {
            return (HintLayer) shown;
        }
        HintLayer layer = new HintLayer(activity, layoutId);
        // Giving the layer the layout id as its view id is what lets the findViewById check above
        // find an existing layer.
        layer.setId(layoutId);
        // The layout parameters -1, -1 mean MATCH_PARENT in both directions, so the layer covers
        // the whole content area.
        activity.addContentView(layer, new ViewGroup.LayoutParams(-1, -1));
        return layer;
    }

    /**
     * Clears every stored flag, so every hint layout can be shown again.
     */
    public static void enableHints(Context context) {
        resetHints(context);
    }

    public static void resetHints(Context context) {
        // commit writes the change synchronously before returning.
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void hide() {
        setVisibility(View.GONE);
        // Once detached, a later show call with its flag still unset builds a new layer.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void hideHint(int id) {
        View box = findViewById(id);
        // Does nothing when the id is missing or names a view that is not a HintBox.
        if (box instanceof HintBox) {
            ((HintBox) box).hide();
        }
    }

    public void showHint(int id) {
        View box = findViewById(id);
        if (box instanceof HintBox) {
            ((HintBox) box).show();
        }
    }

    /** Shows the bubbles that point at the view with this id. */
    public void showMessage(int anchorViewId) {
        // Every matching box is shown, so one anchor can have several bubbles.
        for (HintBox box : boxes()) {
            if (box.getAnchorId() == anchorViewId) {
                box.show();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so nothing beneath the layer reacts while it is up. Only the
        // release records the flag and hides the layer.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            prefs(getContext()).edit().putBoolean("shown_" + layoutId, true).commit();
            hide();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Anchor rectangles are made relative to the layer by subtracting the layer's window
        // position. Example: a layer at (0,50) and an anchor at (100,200) of size 40x40 give the
        // rectangle (100,150,140,190).
        int[] origin = new int[2];
        int[] at = new int[2];
        getLocationInWindow(origin);
        for (HintBox box : boxes()) {
            View anchor = box.getAnchorView();
            if (anchor == null) {
                continue;
            }
            anchor.getLocationInWindow(at);
            Rect rect = new Rect(at[0] - origin[0], at[1] - origin[1], 0, 0);
            rect.right = rect.left + anchor.getWidth();
            rect.bottom = rect.top + anchor.getHeight();
            // A box with no anchor view keeps the place FrameLayout gave it.
            box.updateAnchor(rect);
            place(box, rect, r - l, b - t);
        }
    }

    /** Above for positions 1-3, below for 4-6, left for 7-9, right for 10-12, centred for 0. */
    private static void place(HintBox box, Rect anchor, int width, int height) {
        // Example: position 2, anchor top 150 and box height 60 put the box at y 90, centred
        // across the anchor. Any position of 10 or more goes to the right of the anchor, and
        // positions below 1 are centred on it.
        int w = box.getMeasuredWidth(), h = box.getMeasuredHeight();
        int p = box.getPosition();
        int x = anchor.centerX() - w / 2, y = anchor.centerY() - h / 2;
        if (p >= 1 && p <= 3) {
            y = anchor.top - h;
        } else if (p >= 4 && p <= 6) {
            y = anchor.bottom;
        } else if (p >= 7 && p <= 9) {
            x = anchor.left - w;
        } else if (p >= 10) {
            x = anchor.right;
        }
        // The clamp keeps the box inside the layer. Example: right of an anchor ending at 300, a
        // box 100 px wide in a 320 px layer moves to x 220. When the box is wider than the layer,
        // max wins and x becomes 0.
        x = Math.max(0, Math.min(x, width - w));
        y = Math.max(0, Math.min(y, height - h));
        box.layout(x, y, x + w, y + h);
    }

    private java.util.List<HintBox> boxes() {
        java.util.List<HintBox> list = new java.util.ArrayList<HintBox>();
        collect(this, list);
        return list;
    }

    /**
     * The search does not descend into a HintBox, so boxes nested inside a box are not found.
     */
    private static void collect(ViewGroup group, java.util.List<HintBox> list) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof HintBox) {
                list.add((HintBox) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, list);
            }
        }
    }
}
