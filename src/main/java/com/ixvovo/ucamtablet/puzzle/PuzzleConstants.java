/*
 * Declares an empty package-private class with no members.
 */
package com.ixvovo.ucamtablet.puzzle;

class PuzzleConstants {
}
