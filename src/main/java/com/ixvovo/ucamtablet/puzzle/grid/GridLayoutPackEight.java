/*
 * Two nine-piece layouts: a 3 x 3 grid of single cells, and a 4 x 4 grid mixing 2 x 2, 2 x 1 and
 * single cells. Each method turns its quads and writes them into the layout.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of nine pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackEight extends BaseGridPuzzle {

	public GridLayoutPackEight() {
		// Nine pieces per layout; every array here holds 36 values.
		mPieceLayout = PieceLayout.create(9);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 1, 1, 1, 0, 2, 1, 2, 0, 3, 1, 0, 1, 1, 2, 1, 1, 2, 2, 2, 1, 3, 2, 0, 2, 1, 3, 1,
				2, 2, 3, 2, 2, 3, 3 };
		// The grid size passed must bound every quad, or the turn would send cells outside the
		// grid.
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		// Areas 4, four single cells, 1, 1, 2 and 4 add up to 16, which tiles 4 x 4 exactly.
		float[] gridL = { 0, 0, 2, 2, 2, 0, 3, 1, 3, 0, 4, 1, 2, 1, 3, 2, 3, 1, 4, 2, 0, 2, 1, 3, 1, 2, 2, 3, 0,
				3, 2, 4, 2, 2, 4, 4 };
		rotateRandomly(gridL, 4, 4);
		applyRects(gridL);
	}
}
