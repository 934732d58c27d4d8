/*
 * Holds grid layouts of seven pieces, in the same left, top, right, bottom cell format, where each
 * list tiles its grid exactly. Every method passes the list with the grid's width and height to
 * rotateRandomly, then to applyRects.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * 布局样式，参见{@linkplain BaseGridPuzzle}
 */
public class GridLayoutPackTwo extends BaseGridPuzzle {

	public GridLayoutPackTwo() {
		// The 7 matches the seven rectangles every method lists.
		mPieceLayout = PieceLayout.create(7);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid3() {
		// 3 by 3: a 2x1 strip across the top right and another across the bottom left, with five
		// single cells including the center.
		float[] gridL = { 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 2, 3, 2, 2, 3, 3, 2, 1, 3, 2, 1, 0, 3, 1,
				1, 1, 2, 2 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid4() {
		float[] gridL = { 0, 1, 1, 3, 0, 0, 1, 1, 1, 0, 3, 1, 2, 1, 3, 2, 2, 2, 3, 3, 1, 2, 2, 3,
				1, 1, 2, 2 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid5() {
		// 4 by 4: a 2x2 center square ringed by six 1x2 and 2x1 pieces.
		float[] gridL = { 0, 0, 1, 2, 0, 2, 1, 4, 1, 3, 3, 4, 3, 2, 4, 4, 3, 0, 4, 2, 1, 0, 3, 1,
				1, 1, 3, 3 };
		rotateRandomly(gridL, 4, 4);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid6() {
		// 4 by 4: four 1x2 columns on the left half; the right half holds a strip, a 2x2 square
		// and a strip.
		float[] gridL = { 0, 0, 1, 2, 0, 2, 1, 4, 1, 0, 2, 2, 1, 2, 2, 4, 2, 0, 4, 1, 2, 1, 4, 3,
				2, 3, 4, 4 };
		rotateRandomly(gridL, 4, 4);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid7() {
		float[] gridL = { 0, 0, 1, 1, 0, 1, 2, 2, 0, 2, 1, 3, 1, 0, 3, 1, 2, 1, 3, 2, 1, 2, 2, 3,
				2, 2, 3, 3 };
		rotateRandomly(gridL, 3, 3);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid8() {
		float[] gridL = { 0, 0, 2, 2, 0, 2, 1, 4, 1, 2, 2, 4, 2, 0, 4, 1, 2, 1, 4, 2, 2, 2, 4, 3,
				2, 3, 4, 4 };
		rotateRandomly(gridL, 4, 4);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void grid9() {
		float[] gridL = { 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 2, 4, 1, 0, 2, 1, 1, 1, 2, 2, 2, 0, 4, 2,
				2, 2, 4, 4 };
		rotateRandomly(gridL, 4, 4);
		applyRects(gridL);
	}

	@PuzzleMethod(type = Type.GRID)
	public void split() {
		// 4 wide by 3 tall: three single cells in each outer column around a 2x3 center block.
		float[] gridL = { 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1, 3, 1, 0, 3, 3, 3, 0, 4, 1, 3, 1, 4, 2,
				3, 2, 4, 3 };

		rotateRandomly(gridL, 4, 3);
		applyRects(gridL);
	}
}
