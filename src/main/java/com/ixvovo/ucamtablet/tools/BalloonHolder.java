/*
 * Holds a ToolAdapter fixed at construction and a BalloonView assigned later.
 */
package com.ixvovo.ucamtablet.tools;

final class BalloonHolder {
    BalloonView balloonView;
    final ToolAdapter editor;

    BalloonHolder(ToolAdapter balloonAdapter) {
        editor = balloonAdapter;
    }
}
