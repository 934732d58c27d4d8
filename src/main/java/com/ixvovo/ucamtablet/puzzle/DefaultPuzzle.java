package com.ixvovo.ucamtablet.puzzle;

/**
 * A puzzle with an empty layout, created once on the first request.
 */
final class DefaultPuzzle extends Puzzle {
    @Override
    public PieceLayout getLayout() {
        if (mLayout == null) {
            mLayout = PieceLayout.create(0);
        }
        return mLayout;
    }
}
