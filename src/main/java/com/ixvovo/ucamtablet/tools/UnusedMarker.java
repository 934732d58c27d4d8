package com.ixvovo.ucamtablet.tools;

/**
 * Empty class with no members.
 */
class UnusedMarker {
}
