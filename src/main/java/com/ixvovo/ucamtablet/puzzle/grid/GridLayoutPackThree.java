/*
 * Two two-piece layouts: two single cells side by side, and a 2-wide cell next to a single one.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of two pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackThree extends BaseGridPuzzle {

	public GridLayoutPackThree() {
		// Two pieces per layout; every array here holds 8 values.
		mPieceLayout = PieceLayout.create(2);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 1, 1, 1, 0, 2, 1 };
		// Two single cells in a 2 x 1 grid.
		rotateRandomly(gridL, 2, 1);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		float[] gridL = { 0, 0, 2, 1, 2, 0, 3, 1 };
		// A 3 x 1 grid, split 2 to 1.
		rotateRandomly(gridL, 3, 1);
		applyRects(gridL);
	}
}
