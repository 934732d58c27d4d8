/*
 * Three five-piece layouts: two 3-wide cells over three 2-wide cells on a 6 x 2 grid, and two 3 x
 * 3 layouts, one a block with a tall cell over three singles, the other four 2-cell pieces around
 * a single centre cell.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * Grid layouts of five pieces, see {@linkplain BaseGridPuzzle}.
 */
public class GridLayoutPackSix extends BaseGridPuzzle {

	public GridLayoutPackSix() {
		// Five pieces per layout; every array here holds 20 values.
		mPieceLayout = PieceLayout.create(5);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid1() {
		float[] gridL = { 0, 0, 3, 1, 3, 0, 6, 1, 0, 1, 2, 2, 2, 1, 4, 2, 4, 1, 6, 2 };
		// Both rows span six cells: 3 + 3 above and 2 + 2 + 2 below.
		rotateRandomly(gridL, 6, 2);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid2() {
		float[] gridL = { 0, 0, 2, 2, 2, 0, 3, 2, 0, 2, 1, 3, 1, 2, 2, 3, 2, 2, 3, 3 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid3() {
		// Four 2-cell pieces circle the centre cell (1,1,2,2), which is the fifth piece.
		float[] gridL = { 0, 0, 2, 1, 2, 0, 3, 2, 1, 2, 3, 3, 0, 1, 1, 3, 1, 1, 2, 2 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}
}
