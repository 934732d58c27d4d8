/*
 * Two three-piece layouts: three cells in a row, and a tall 1 x 2 cell beside two single cells.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of three pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackFour extends BaseGridPuzzle {

	public GridLayoutPackFour() {
		// Three pieces per layout; every array here holds 12 values.
		mPieceLayout = PieceLayout.create(3);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 1, 1, 1, 0, 2, 1, 2, 0, 3, 1 };
		// A 3 x 1 grid, so any odd number of quarter turns makes it a column.
		rotateRandomly(gridL, 3, 1);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		// The tall left cell and the two stacked cells fill the 2 x 2 grid.
		float[] gridL = { 0, 0, 1, 2, 1, 0, 2, 1, 1, 1, 2, 2 };
		rotateRandomly(gridL, 2, 2);
		applyRects(gridL);
	}
}
