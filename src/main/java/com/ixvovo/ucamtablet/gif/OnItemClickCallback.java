/*
 * Callback for a tapped item in the package's AdapterView, giving its position and id.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

public interface OnItemClickCallback
{
    void onItemClick(AdapterView parent, View view, int position, long id);
}
