package com.ixvovo.ucamtablet;

import android.content.Context;

/**
 * AbstractPanel is the base class of every panel, all the panels share some
 * common methods, such as how to display the contents.
 *
 */
public abstract class AbstractPanel {

    /** The Activity to hold this panel */
    protected MyFullDialogActivity activity;

    /**
     * Factory method used to initiate different panel, according to action
     *
     * @param action The action which panel to be load
     * @return A panel instance, or null for an unknown action
     */
    public static AbstractPanel create(int action) {
        // Action 1 gives feedback and action 2 gives about. Any other action gives null, so
        // callers must check the result.
        AbstractPanel panel = null;
        switch (action) {
        case 1:
            panel = new FeedbackFragment();
            break;
        case 2:
            panel = new AboutPanel();
            break;
        default:
        }
        return panel;
    }

    /**
     * Attach the panel to an Activity.
     *
     * @param activity Activity to hold this panel
     */
    public void attach(MyFullDialogActivity activity) {
        // activity is set before initViews so that subclasses can call getContext there.
        this.activity = activity;
        initViews();
    }

    /**
     * Initiate the views, including container and sub-views.
     */
    protected abstract void initViews();

    /**
     * Get the resource id of the layout of this panel.
     *
     * @return The resource id of the layout
     */
    protected abstract int getLayoutResId();

    /**
     * Get Context.
     *
     * @return The activity holding this panel
     */
    protected Context getContext() {
        // Null before attach is called.
        return activity;
    }

}
