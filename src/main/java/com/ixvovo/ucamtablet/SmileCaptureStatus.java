/*
 * Three states of a smile capture, declared in the order WAITING, PROCESSING, DONE.
 */
package com.ixvovo.ucamtablet;

enum SmileCaptureStatus {
	 WAITING, PROCESSING, DONE
}
