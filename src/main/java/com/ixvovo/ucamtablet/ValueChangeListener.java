/*
 * Callback receiving the index and string value of a changed choice.
 */
package com.ixvovo.ucamtablet;

public interface ValueChangeListener {
	public void onValueChanged(int index, String value);
}
