package com.ixvovo.ucamtablet.tools;

/**
 * A 2D point belonging to an ItemHost.
 *
 */
class Vertex {

	/**
	 * Coordinates start at 0 until set by the owner.
	 */
	public float x;
	public float y;
	final ItemHost owner;

	Vertex(ItemHost owner) {
		this.owner = owner;
	}
}
