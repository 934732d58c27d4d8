package com.ixvovo.ucamtablet.host;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;

/**
 * Stands in for the camera device's recording profiles (CamcorderProfile) on the Robolectric
 * host, which has none: each camera of ShadowCameraDevice offers a profile for every standard
 * quality whose frame size is one of its preview sizes, HIGH being the largest of them and LOW the
 * smallest; MPEG-4 with H.264 video at 30 frames a second and AAC mono sound. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(CamcorderProfile.class)
public class ShadowCamcorderProfiles extends ShadowCamcorderProfile {
    /** quality, width, height of the standard qualities. */
    private static final int[][] QUALITIES = {
        {CamcorderProfile.QUALITY_QCIF, 176, 144}, {CamcorderProfile.QUALITY_CIF, 352, 288},
        {CamcorderProfile.QUALITY_480P, 720, 480}, {CamcorderProfile.QUALITY_720P, 1280, 720},
        {CamcorderProfile.QUALITY_1080P, 1920, 1080}, {CamcorderProfile.QUALITY_QVGA, 320, 240},
        {CamcorderProfile.QUALITY_2160P, 3840, 2160}};

    @Implementation
    protected static boolean hasProfile(int cameraId, int quality) {
        return get(cameraId, quality) != null;
    }

    @Implementation
    protected static CamcorderProfile get(int cameraId, int quality) {
        if (cameraId < 0 || cameraId >= android.hardware.Camera.getNumberOfCameras()) {
            return null;
        }
        String sizes = "," + ShadowCameraDevice.PREVIEW_SIZES + ",";
        int[] chosen = null;
        for (int[] q : QUALITIES) {
            if (!sizes.contains("," + q[1] + "x" + q[2] + ",")) {
                continue;
            }
            int area = q[1] * q[2];
            if (q[0] == quality
                    || (quality == CamcorderProfile.QUALITY_HIGH && (chosen == null || area > chosen[1] * chosen[2]))
                    || (quality == CamcorderProfile.QUALITY_LOW && (chosen == null || area < chosen[1] * chosen[2]))) {
                chosen = q;
            }
        }
        if (chosen == null || (quality != chosen[0] && quality != CamcorderProfile.QUALITY_HIGH
                && quality != CamcorderProfile.QUALITY_LOW)) {
            return null;
        }
        // Unlike a device, whose profiles come from its own media profile table, the video bit
        // rate here is three times the frame's pixel count, so 1280x720 gives 2,764,800.
        return createProfile(0, quality, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                chosen[1] * chosen[2] * 3, 30, chosen[1], chosen[2], MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1);
    }
}
