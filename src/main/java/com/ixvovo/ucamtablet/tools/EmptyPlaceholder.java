/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixvovo.ucamtablet.tools;

class EmptyPlaceholder {
}
