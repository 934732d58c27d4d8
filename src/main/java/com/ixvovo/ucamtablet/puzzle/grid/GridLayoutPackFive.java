/*
 * Three four-piece layouts: a 2 x 2 grid of single cells, a 2 x 3 block beside a column of three
 * cells, and a 3 x 1 strip above a row of three cells.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of four pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackFive extends BaseGridPuzzle {

	public GridLayoutPackFive() {
		// Four pieces per layout; every array here holds 16 values.
		mPieceLayout = PieceLayout.create(4);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 1, 1, 1, 0, 2, 1, 0, 1, 1, 2, 1, 1, 2, 2 };
		rotateRandomly(gridL, 2, 2);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		// A 6-cell block plus three single cells fill the 3 x 3 grid.
		float[] gridL = { 0, 0, 2, 3, 2, 0, 3, 1, 2, 1, 3, 2, 2, 2, 3, 3 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid3() {
		float[] gridL = { 0, 0, 3, 1, 0, 1, 1, 2, 1, 1, 2, 2, 2, 1, 3, 2 };
		// The grid is 3 wide and 2 high; the first turn swaps that to 2 x 3.
		rotateRandomly(gridL, 3, 2);
		applyRects(gridL);
	}
}
