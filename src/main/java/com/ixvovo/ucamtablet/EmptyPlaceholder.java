/*
 * Package-private class with no fields, methods or behaviour.
 */
package com.ixvovo.ucamtablet;

class EmptyPlaceholder {}
