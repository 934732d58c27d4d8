/*
 * Reads and writes vendor keys in Camera.Parameters for HDR bracketing, snapshot count, ZSL camera
 * mode and face detection, and reads extra face details from QCFace objects. Comma-separated value
 * lists go through parseList, which yields null instead of an empty list. Two pieces of state
 * shape the results. The face getters return 0 until setCamera has found more than one
 * face-detection value, and cameraMode remembers the last value passed to setCameraMode so callers
 * can compare against it.
 */
package com.qualcomm.hareware;

import android.hardware.Camera;
import android.hardware.Camera.Face;
import android.hardware.Camera.Parameters;
import android.os.SystemProperties;
import android.util.Log;

import com.qualcomm.camera.QCFace;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class QCameraExtension {

    private String cameraMode;
    private boolean faceDetectionEnabled;
    private Camera camera;

    public QCameraExtension() {
        cameraMode = "off";
        camera = null;
        faceDetectionEnabled = false;
    }

    /**
     * Case-insensitive: "HDR" sets two snaps per shutter and "OFF" sets one. Any other value is
     * written to ae-bracket-hdr but leaves num-snaps-per-shutter as it was.
     */
    public void setHdrBracket(android.hardware.Camera.Parameters parameters, String value) {
        if (parameters != null && value != null) {
            parameters.set("ae-bracket-hdr", value);
            if (value.equalsIgnoreCase("HDR")) {
                parameters.set("num-snaps-per-shutter", "2");
            } else if (value.equalsIgnoreCase("OFF")) {
                parameters.set("num-snaps-per-shutter", "1");
            }
        }
    }

    /**
     * Returns the parsed list, or null when parameters is null or ae-bracket-hdr-values is missing
     * or has no tokens; the empty list made for the missing case is replaced by null before
     * returning.
     */
    public List getHdrBracketValues(Parameters parameters) {
        List hdrBracketList = null;
        boolean noExsitingHdr = false;
        if (parameters != null) {
            hdrBracketList = parseList(parameters
                    .get("ae-bracket-hdr-values"));
            if (hdrBracketList == null) {
                hdrBracketList = new ArrayList();
                noExsitingHdr = true;
            }
        }
        if (noExsitingHdr) {
            hdrBracketList = null;
        }
        return hdrBracketList;
    }

    public int getSnapshotCount(android.hardware.Camera.Parameters parameters) {
        int SnapshotCount = 0;
        if (parameters == null) {
            return SnapshotCount;
        } else {
            // The system property, when set to a non-empty string, overrides the camera parameter;
            // for example, "4" gives 4 whatever num-snaps-per-shutter says. A non-numeric property
            // makes Integer.parseInt throw NumberFormatException.
            String m_snapshot_num = SystemProperties.get(
                    "persist.camera.snapshot.number", "");
            if (m_snapshot_num != null && m_snapshot_num.length() > 0) {
                Log.i("QCameraExtension",
                        " Reading maximum no of snapshots = " + Integer.parseInt(m_snapshot_num) + "from properties");
                SnapshotCount = Integer.parseInt(m_snapshot_num);
            } else {
                SnapshotCount = parameters
                        .getInt("num-snaps-per-shutter");
            }

            return SnapshotCount;
        }
    }

    public int getRollDirection(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.ROLLDIR);
    }

    public int getSmileDegree(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.SMILEDGREE);
    }

    public int getSmileScore(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.SMILESCORE);
    }

    public int getLeftEyeBlink(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.LEYEBLINK);
    }

    public int getRightEyeBlink(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.REYEBLINK);
    }

    public int getLeftRightGaze(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.LEFTRIGHTGAZE);
    }

    public int getTopBottomGaze(Face qcface) {
        return getFaceDetectValue(qcface, faceDetectType.TOPBOTTOMGAZE);
    }

    /**
     * Returns 0 when setCamera did not enable face detection or the face is a plain Face rather
     * than a QCFace, so a caller cannot tell those cases from a real reading of 0.
     */
    private int getFaceDetectValue(Face qcface, faceDetectType faceDetectType) {
        int rtnValue = 0;
        if (!faceDetectionEnabled) {
            return rtnValue;
        }
        if (!(qcface instanceof QCFace)) {
            return rtnValue;
        }
        QCFace qCFace = (QCFace) qcface;
        switch (faceDetectType) {
        case SMILEDGREE:
            rtnValue = qCFace.getSmileDegree();
            break;
        case SMILESCORE:
             rtnValue = qCFace.getSmileScore();
            break;
        case BLINKDETECTED:
            rtnValue = qCFace.getBlinkDetected();
            break;
        case FACERECOGNIZED:
            rtnValue = qCFace.getFaceRecognized();
            break;
        case GAZEANGLE:
            rtnValue = qCFace.getGazeAngle();
            break;
        case UPDOWNDIR:
            rtnValue = qCFace.getUpDownDirection();
            break;
        case LEFTRIGHTDIR:
            rtnValue = qCFace.getLeftRightDirection();
            break;
        case ROLLDIR:
            rtnValue = qCFace.getRollDirection();
            break;
        case LEYEBLINK:
            rtnValue = qCFace.getLeftEyeBlinkDegree();
            break;
        case REYEBLINK:
            rtnValue = qCFace.getRightEyeBlinkDegree();
            break;
        case LEFTRIGHTGAZE:
            rtnValue = qCFace.getLeftRightGazeDegree();
            break;
        case TOPBOTTOMGAZE:
            rtnValue = qCFace.getTopBottomGazeDegree();
            break;
        default:
            break;
        }
        return rtnValue;
    }

    /**
     * StringTokenizer skips empty fields and does not trim, so "off,,on" gives [off, on], "off,
     * on" gives [off, " on"], and "" or "," gives null.
     */
    private ArrayList parseList(String valuesString) {
        if (valuesString != null) {
            StringTokenizer tokenizer = new StringTokenizer(valuesString, ",");
            ArrayList valueList = new ArrayList();
            while (tokenizer.hasMoreElements()) {
                valueList.add(tokenizer.nextToken());
            }
            if (valueList.size() != 0) {
                return valueList;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public List getZslModes(Parameters parameters) {
        List zslModesList = null;
        if (parameters != null) {
            List cameraModeList = parseList(parameters
                    .get("camera-mode-values"));
            // More than two modes is logged as an error and yields null. Otherwise each entry maps
            // by position, "1" to "on" and anything else to "off", so "0,1" gives [off, on].
            if (cameraModeList != null && cameraModeList.size() != 0) {
                if (cameraModeList.size() > 2) {
                    Log.e("QCameraExtension",
                            "getZSLMode cameraModeList size is "
                                    + cameraModeList.size());
                } else {
                    zslModesList = new ArrayList();
                    for (int i = 0; i < cameraModeList.size(); i++) {                       
                        if (((String) cameraModeList.get(i)).compareToIgnoreCase("1") == 0) {
                            zslModesList.add("on");
                        } else {
                            zslModesList.add("off");
                        }
                    }
                }
                return zslModesList;
            }
        }
        return zslModesList;
    }

    public void setCameraMode(android.hardware.Camera.Parameters parameters,
            String value) {
        if (parameters != null && value != null) {
            // Only the exact lowercase "on" writes 1; everything else, "ON" included, writes 0,
            // yet the raw value is kept in cameraMode.
            parameters.set("camera-mode", value.equals("on") ? 1 : 0);
            cameraMode = value;
        }
    }

    public boolean isCameraModeOn() {
        return cameraMode.equals("on");
    }

    /**
     * Compares ignoring case, unlike isCameraModeOn, which needs the exact lowercase "on".
     */
    public boolean isCameraModeDifferent(String value) {
        return !(cameraMode.equalsIgnoreCase(value));
    }

    /**
     * Drops the reference without calling release on the Camera and leaves faceDetectionEnabled as
     * it was, so face getters keep reading QCFace values until releaseCameraAndFaceDetection
     * clears the flag.
     */
    public int releaseCamera() {
        camera = null;
        return 0;
    }

    public int releaseCameraAndFaceDetection() {
        camera = null;
        faceDetectionEnabled = false;
        return 0;
    }

    /**
     * A null camera returns -1 and leaves the previous camera and flag untouched. Otherwise face
     * detection counts as enabled only when face-detection-values lists more than one entry, so
     * "off,on" enables it and "off" alone does not.
     */
    public int setCamera(Camera cameraParameter) {
        if (cameraParameter == null) {
            return -1;
        }
        camera = cameraParameter;
        List faceDetectionStrings = getFaceDetectionValues(camera
                .getParameters());
        if (faceDetectionStrings != null && faceDetectionStrings.size() > 1) {
            faceDetectionEnabled = true;
        } else {
            faceDetectionEnabled = false;
        }
        return 0;
    }

    public void setFaceDetection(android.hardware.Camera.Parameters parameters,
            String value) {
        if (parameters != null) {
            parameters.set("face-detection", value);
        }
    }

    public List getFaceDetectionValues(Parameters parameters) {
        if (parameters == null) {
            return null;
        } else {
            List faceDetectionList = parseList(parameters
                    .get("face-detection-values"));
            return faceDetectionList;
        }
    }

    /**
     * Keys for the switch in getFaceDetectValue; each constant selects one QCFace getter there.
     */
    enum faceDetectType {
        
         SMILEDGREE, SMILESCORE, BLINKDETECTED, FACERECOGNIZED, GAZEANGLE, UPDOWNDIR,
        LEFTRIGHTDIR, ROLLDIR, LEYEBLINK, REYEBLINK, LEFTRIGHTGAZE, TOPBOTTOMGAZE;
        
    }
}
