/*
 * Two eight-piece layouts: a 4 x 2 grid of single cells, and a 4 x 3 grid with a 2 x 2 block, six
 * single cells and a 2 x 1 cell.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of eight pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackSeven extends BaseGridPuzzle {

	public GridLayoutPackSeven() {
		// Eight pieces per layout; every array here holds 32 values.
		mPieceLayout = PieceLayout.create(8);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 1, 1, 1, 0, 2, 1, 2, 0, 3, 1, 3, 0, 4, 1, 0, 1, 1, 2, 1, 1, 2, 2, 2, 1, 3, 2, 3,
				1, 4, 2 };
		// Eight single cells fill a grid 4 wide and 2 high.
		rotateRandomly(gridL, 4, 2);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		float[] gridL = { 0, 0, 2, 2, 2, 0, 3, 1, 3, 0, 4, 1, 2, 1, 3, 2, 3, 1, 4, 2, 0, 2, 1, 3, 1, 2, 2, 3, 2,
				2, 4, 3 };
		// Areas 4, six singles and 2 add up to 12, which fills 4 x 3.
		rotateRandomly(gridL, 4, 3);
		applyRects(gridL);
	}
}
