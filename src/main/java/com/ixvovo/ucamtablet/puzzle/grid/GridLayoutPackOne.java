/*
 * Holds grid layouts of six pieces. Each method lists its pieces as groups of four numbers (left,
 * top, right, bottom) in grid cells, and the rectangles in each list exactly tile the grid. The
 * list and the grid's width and height in cells go to rotateRandomly, then to applyRects.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.Puzzle.PuzzleMethod;
import com.ixvovo.ucamtablet.puzzle.Puzzle.Type;

/**
 * 布局样式<br>
 * @see {@linkplain BaseGridPuzzle}
 */
public class GridLayoutPackOne extends BaseGridPuzzle{
    
    public GridLayoutPackOne() {
        // The 6 matches the six rectangles every method below lists.
        mPieceLayout = PieceLayout.create(6);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid1() {
        // 2 wide by 3 tall, six equal cells.
        float[] gridL = {
            0, 0, 1, 1,
            0, 1, 1, 2,
            0, 2, 1, 3,
            1, 0, 2, 1,
            1, 1, 2, 2,
            1, 2, 2, 3
        };
        rotateRandomly(gridL, 2, 3);
        applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid2() {
        // 3 by 3, with the bottom-right 2x2 block as one piece and five single cells.
        float[] gridL = {
                0, 0, 1, 1,
                0, 1, 1, 2,
                0, 2, 1, 3,
                1, 0, 2, 1,
                2, 0, 3, 1,
                1, 1, 3, 3
            };
            rotateRandomly(gridL, 3, 3);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid3() {
        // 4 by 4: the left half holds two 2x1 strips over a 2x2 square, and the right half a 2x2
        // square over two 1x2 columns.
        float[] gridL = {
                0, 0, 2, 1,
                0, 1, 2, 2,
                0, 2, 2, 4,
                2, 0, 4, 2,
                2, 2, 3, 4,
                3, 2, 4, 4
            };
            rotateRandomly(gridL, 4, 4);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid4() {
        // 4 by 4: four 2x1 strips stacked on the left, two 2x2 squares on the right.
        float[] gridL = {
                0, 0, 2, 1,
                0, 1, 2, 2,
                0, 2, 2, 3,
                0, 3, 2, 4,
                2, 0, 4, 2,
                2, 2, 4, 4
            };
            rotateRandomly(gridL, 4, 4);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid5() {
        // 4 by 4: two strips over two 1x2 columns on the left, two squares on the right.
        float[] gridL = {
                0, 0, 2, 1,
                0, 1, 2, 2,
                0, 2, 1, 4,
                1, 2, 2, 4,
                2, 0, 4, 2,
                2, 2, 4, 4
            };
            rotateRandomly(gridL, 4, 4);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid6() {
        // 3 by 3: two 2x1 strips over two cells on the left, and a cell over a 1x2 column on the
        // right.
        float[] gridL = {
                0, 0, 2, 1,
                0, 1, 2, 2,
                0, 2, 1, 3,
                1, 2, 2, 3,
                2, 0, 3, 1,
                2, 1, 3, 3
            };
            rotateRandomly(gridL, 3, 3);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid7() {
        // 6 by 6: a full-height 2x6 column, two 2x3 blocks, then three 2x2 squares.
        float[] gridL = {
                0, 0, 2, 6,
                2, 0, 4, 3,
                2, 3, 4, 6,
                4, 0, 6, 2,
                4, 2, 6, 4,
                4, 4, 6, 6
            };
            rotateRandomly(gridL, 6, 6);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid8() {
        // 6 by 6: two 2x3 blocks, a full-height 2x6 column, then three 2x2 squares.
        float[] gridL = {
                0, 0, 2, 3,
                0, 3, 2, 6,
                2, 0, 4, 6,
                4, 0, 6, 2,
                4, 2, 6, 4,
                4, 4, 6, 6
            };
            rotateRandomly(gridL, 6, 6);
            applyRects(gridL);
    }
    
    @PuzzleMethod(type = Type.GRID)
    public void grid9() {
        // 3 by 3: a full-width top strip, a 1x2 column at the lower left, and four single cells.
        float[] gridL = {
                0, 0, 3, 1,
                0, 1, 1, 3,
                1, 1, 2, 2,
                1, 2, 2, 3,
                2, 1, 3, 2,
                2, 2, 3, 3
            };
            rotateRandomly(gridL, 3, 3);
            applyRects(gridL);
    }
}
