package com.ixvovo.ucamtablet;

import java.util.Comparator;

/**
 * Orders strings of the form "AxB" by the part before 'x', descending.
 */
final class StringOrderComparator implements Comparator<String> {
	public  int compare(String left, String right) {
	    int result = 1;
	    int leftIndex = left.indexOf('x');
	    // Strings without 'x' always compare as -1. If only right lacks 'x', the result stays 1.
	    // This is not symmetric when both lack 'x'.
	    if (leftIndex != -1) {
	        int rightIndex = right.indexOf('x');
	        if(rightIndex != -1){
	            // A later 'x' means more leading digits, e.g. "1280x720" comes before "640x480".
	            if (rightIndex != leftIndex) {
	                // Different lengths so the one that is longest comes first
                    result = rightIndex > leftIndex ? 1 : -1;
	            } else {
                String leftRound = left.substring(0, leftIndex);
                String rightRound = right.substring(0, rightIndex);
                // With prefixes of equal length, the text comparison matches numeric order,
                // reversed here.
                result = -leftRound.compareTo(rightRound);
                if (result == 0) {
                    // Sort in reverse dictionary order.
                    if (left.length() != right.length()) {
                        result = right.length() > left.length() ? 1 : -1;
                    } else {
                        result = -left.compareTo(right);
                    }
                }
            }
	        }
	    } else {
	        result = -1;
	    }
	    return result;
	}
}
