/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixvovo.ucamtablet.gif;

class EmptyGifStub {
}
