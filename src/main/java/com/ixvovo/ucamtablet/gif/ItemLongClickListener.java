/*
 * Callback for a long click on an adapter view item.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

public interface ItemLongClickListener {
	boolean onItemLongClick(AdapterView parent, View view, int position, long id);
}
