/*
 * Empty package-private class that has only a no-argument constructor and holds no state.
 */
package com.ixvovo.ucamtablet.tools;

class Placeholder {
    Placeholder() {
    }
}
