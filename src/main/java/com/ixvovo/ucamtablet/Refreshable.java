/*
 * Declares one no-argument refresh method for implementers to supply.
 */
package com.ixvovo.ucamtablet;

public interface Refreshable {
	public void refresh();
}
