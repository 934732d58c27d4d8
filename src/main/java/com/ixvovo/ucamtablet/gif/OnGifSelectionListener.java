/*
 * Callbacks for an item becoming selected, or the selection clearing, in the package's
 * AdapterView.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

public interface OnGifSelectionListener
{
    void onItemSelected(AdapterView parent, View view, int position, long id);

    void onNothingSelected(AdapterView parent);
}
