/*
 * Declares an empty class with no members or behavior.
 */
package com.ixvovo.ucamtablet;

class Placeholder{
}
