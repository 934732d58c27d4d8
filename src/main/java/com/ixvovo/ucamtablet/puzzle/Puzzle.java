/*
 * Picks and builds collage layouts from a fixed list of layout packs. find makes a throwaway
 * instance of each pack to count its pieces and keeps the best match. Finder.create then makes
 * another instance and runs one of its annotated methods, chosen at random, to fill mPieceLayout.
 * Puzzle.of wraps a layout that was built elsewhere.
 */
package com.ixvovo.ucamtablet.puzzle;

import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackEight;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackFive;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackFour;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackOne;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackSeven;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackSix;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackThree;
import com.ixvovo.ucamtablet.puzzle.grid.GridLayoutPackTwo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

/**
 * A collage layout: where each piece goes. Layout packs hold one layout per @PuzzleMethod, each
 * for the pack's number of pieces.
 */
public abstract class Puzzle {

    /**
     * The only layout type, so create looks only for methods annotated with GRID.
     */
    public enum Type { GRID }

    /** Marks a method of a layout pack that fills mPieceLayout with one layout of the type. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PuzzleMethod {
        Type type();
    }

    /**
     * The order of the packs matters only for ties in find, where the earlier pack is kept.
     */
    private static final Class[] PACKS = {GridLayoutPackThree.class, GridLayoutPackFour.class, GridLayoutPackFive.class,
            GridLayoutPackSix.class, GridLayoutPackOne.class, GridLayoutPackTwo.class, GridLayoutPackSeven.class,
            GridLayoutPackEight.class};
    /**
     * One generator is shared by every Finder, so successive create calls give different picks.
     */
    private static final Random RANDOM = new Random();

    protected PieceLayout mPieceLayout;

    public PieceLayout getPieceLayout() {
        return mPieceLayout;
    }

    /** A puzzle with the given layout. */
    static Puzzle of(PieceLayout layout) {
        Puzzle puzzle = new DefaultPuzzle();
        puzzle.mPieceLayout = layout;
        return puzzle;
    }

    /**
     * The layouts of a type for a number of pieces: those of the pack with the fewest pieces that
     * holds them all, else of the biggest pack (the pieces beyond it are not shown).
     */
    public static Finder find(Type type, int pieceCount) {
        // Every pack's constructor must set mPieceLayout, because the piece count is read straight
        // from a fresh instance. Example: with packs of 3, 4 and 9 pieces, 5 pictures choose the
        // 9-piece pack and 12 pictures also choose it, since none fits and it is the largest.
        Class best = null;
        int bestLength = 0;
        for (Class pack : PACKS) {
            int length = newPuzzle(pack).getPieceLayout().length();
            boolean fits = length >= pieceCount;
            boolean bestFits = bestLength >= pieceCount;
            // The first pack is taken. After that, a pack that fits beats one that does not, and a
            // smaller fitting pack beats a larger one. Among packs that do not fit, the larger
            // wins, and a pack of equal length never replaces the one already kept.
            if (best == null || (fits && (!bestFits || length < bestLength)) || (!fits && !bestFits && length > bestLength)) {
                best = pack;
                bestLength = length;
            }
        }
        return new Finder(best, type);
    }

    /**
     * A pack needs a public no-argument constructor. Any failure is rethrown unchecked.
     */
    private static Puzzle newPuzzle(Class pack) {
        try {
            return (Puzzle) pack.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class Finder {
        private final Class pack;
        private final Type type;

        Finder(Class pack, Type type) {
            this.pack = pack;
            this.type = type;
        }

        /** A new puzzle laid out by one of the pack's methods of the type, at random. */
        public Puzzle create() {
            // getMethods lists only public methods, inherited ones included. invoke passes no
            // arguments, so an annotated method must take none.
            ArrayList<Method> methods = new ArrayList<Method>();
            for (Method m : pack.getMethods()) {
                PuzzleMethod annotation = m.getAnnotation(PuzzleMethod.class);
                if (annotation != null && annotation.type() == type) {
                    methods.add(m);
                }
            }
            // A pack with no matching method gives a DefaultPuzzle instead of an instance of the
            // pack.
            if (methods.isEmpty()) {
                return new DefaultPuzzle();
            }
            Puzzle puzzle = newPuzzle(pack);
            try {
                methods.get(RANDOM.nextInt(methods.size())).invoke(puzzle);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return puzzle;
        }
    }
}
