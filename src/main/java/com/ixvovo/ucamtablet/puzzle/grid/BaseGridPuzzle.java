/*
 * Gives grid layout packs two steps: turn and mirror a whole layout given as l,t,r,b quads in cell
 * units, then copy each quad into the piece layout slot of the same index. Subclasses call
 * rotateRandomly and then applyRects on the same array.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.Puzzle;

import java.util.Random;

/**
 * A layout pack of grid collages: each layout is a set of rectangles in grid cells, shown turned
 * by a random quarter turn and maybe mirrored.
 */
public abstract class BaseGridPuzzle extends Puzzle {
    /**
     * Shared by every pack; each call draws one turn count and one mirror flag.
     */
    private static final Random RANDOM = new Random();

    /** Turns the l,t,r,b quads of a gridW x gridH grid by 0-3 quarter turns, then maybe mirrors them. */
    protected void rotateRandomly(float[] rects, int gridW, int gridH) {
        // Drawn once per call so that every quad gets the same transform and the pieces still tile
        // the grid.
        int turns = RANDOM.nextInt(4);
        boolean mirror = RANDOM.nextBoolean();
        for (int i = 0; i < rects.length; i += 4) {
            float l = rects[i], t = rects[i + 1], r = rects[i + 2], b = rects[i + 3];
            // Width and height start afresh for each quad and swap on every quarter turn, ending
            // as the turned grid's size.
            int w = gridW, h = gridH;
            for (int k = 0; k < turns; k++) {
                // A quarter turn maps (x, y) to (h - y, x); in a 2 x 1 grid the quad (1,0,2,1)
                // becomes (0,1,1,2) in a 1 x 2 grid.
                float nl = h - b, nt = l, nr = h - t, nb = r;
                l = nl;
                t = nt;
                r = nr;
                b = nb;
                int swap = w;
                w = h;
                h = swap;
            }
            if (mirror) {
                // Mirrors across the turned grid's width; with w = 1, (0,1,1,2) stays (0,1,1,2).
                float nl = w - r;
                r = w - l;
                l = nl;
            }
            rects[i] = l;
            rects[i + 1] = t;
            rects[i + 2] = r;
            rects[i + 3] = b;
        }
    }

    protected void applyRects(float[] rects) {
        for (int i = 0; i < rects.length / 4; i++) {
            // Values are truncated to whole cells; any trailing values short of a full quad are
            // ignored.
            mPieceLayout.set(i, (int) rects[4 * i], (int) rects[4 * i + 1], (int) rects[4 * i + 2], (int) rects[4 * i + 3], i);
        }
    }
}
