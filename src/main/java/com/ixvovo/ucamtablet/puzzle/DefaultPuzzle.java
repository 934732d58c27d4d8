/*
 * Puzzle whose layout is created on first request as an empty, zero-length PieceLayout and then
 * reused on later calls.
 */
package com.ixvovo.ucamtablet.puzzle;

final class DefaultPuzzle extends Puzzle {
    @Override
    public PieceLayout getPieceLayout() {
        if (mPieceLayout == null) {
            mPieceLayout = PieceLayout.create(0);
        }
        return mPieceLayout;
    }
}
