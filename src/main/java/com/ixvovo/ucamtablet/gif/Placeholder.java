/*
 * Empty class that declares no fields or methods.
 */
package com.ixvovo.ucamtablet.gif;

class Placeholder {
}
