package com.qualcomm.camera;

import android.hardware.Camera;

/**
 * Stand-in for the Qualcomm vendor class com.qualcomm.camera.QCFace (a Camera.Face with the extra
 * smile, blink and gaze readings of the vendor face detection). No registry serves it; only the
 * getters that QCameraExtension calls are here. A face from this stand-in carries no readings (0).
 */
public class QCFace extends Camera.Face {

    private int smileDegree, smileScore, blinkDetected, faceRecognized, gazeAngle;
    private int upDownDirection, leftRightDirection, rollDirection;
    private int leftEyeBlinkDegree, rightEyeBlinkDegree, leftRightGazeDegree, topBottomGazeDegree;

    public int getSmileDegree() { return smileDegree; }
    public int getSmileScore() { return smileScore; }
    public int getBlinkDetected() { return blinkDetected; }
    public int getFaceRecognized() { return faceRecognized; }
    public int getGazeAngle() { return gazeAngle; }
    public int getUpDownDirection() { return upDownDirection; }
    public int getLeftRightDirection() { return leftRightDirection; }
    public int getRollDirection() { return rollDirection; }
    public int getLeftEyeBlinkDegree() { return leftEyeBlinkDegree; }
    public int getRightEyeBlinkDegree() { return rightEyeBlinkDegree; }
    public int getLeftRightGazeDegree() { return leftRightGazeDegree; }
    public int getTopBottomGazeDegree() { return topBottomGazeDegree; }
}
