package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.download.center.SuffixFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds sceneFrameNames from the asset frames, then valid downloaded frames, then a final
 * download-center icon entry.
 */
class FrameListLoader extends Thread {
    final Camera camera;

    FrameListLoader(Camera camera) {
        this.camera = camera;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        String str;
        try {
            this.camera.sceneFrameNames = this.camera.assets.list("frame");
            int length = this.camera.sceneFrameNames.length;
            String str2 = CameraActivity.saveDirectory + "frame/frame/";
            File file = new File(str2);
            if (file.exists()) {
                // Density 1.5 and above uses the hdpi images.
                if (this.camera.screenDensity >= 1.5d) {
                    str = "frame_hdpi/";
                } else {
                    str = "frame_mdpi/";
                }
                String[] list = file.list(new SuffixFilter(".ucam"));
                int length2 = list.length;
                // The list of downloaded frames is appended after the asset frames.
                if (length2 > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length2; i++) {
                        String str3 = list[i];
                        String str4 = str + str3;
                        // Drop downloaded frames whose image for this density is missing.
                        if (!new File(CameraActivity.saveDirectory + "frame/" + str4).exists()) {
                            new File(str2 + str3).delete();
                        } else {
                            arrayList.add(str4);
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        String[] strArr2 = (String[]) arrayList.toArray(new String[arrayList.size()]);
                        arrayList.clear();
                        int length3 = strArr2.length;
                        String[] strArr3 = new String[length + length3];
                        System.arraycopy(this.camera.sceneFrameNames, 0, strArr3, 0, length);
                        System.arraycopy(strArr2, 0, strArr3, length, length3);
                        this.camera.sceneFrameNames = strArr3;
                    }
                }
            }
            // The icon entry is always last, but it is skipped if listing the assets throws.
            int length4 = this.camera.sceneFrameNames.length;
            String[] strArr = {"download_center_icon.png"};
            String[] strArr4 = new String[length4 + 1];
            System.arraycopy(this.camera.sceneFrameNames, 0, strArr4, 0, length4);
            System.arraycopy(strArr, 0, strArr4, length4, 1);
            this.camera.sceneFrameNames = strArr4;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // needsDownload is cleared even after an IOException.
            this.camera.needsDownload = false;
        }
    }
}
