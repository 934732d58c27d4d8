/*
 * An empty package-private class with no fields or methods.
 */
package com.ixvovo.ucamtablet;

class Placeholder3
{
}
