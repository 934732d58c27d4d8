/*
 * Builds camera.sceneFrameNames on a background thread. The list holds bundled asset names from
 * the frame folder, then downloaded .ucam frames that have an image for the screen density, then a
 * final download-center icon entry. needsDownload is cleared in finally, whether or not listing
 * failed.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.download.center.SuffixFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class FrameListLoader extends Thread {
    final Camera camera;

    FrameListLoader(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        String densityDir;
        try {
            this.camera.sceneFrameNames = this.camera.assets.list("frame");
            int assetCount = this.camera.sceneFrameNames.length;
            String listDir = CameraActivity.saveDirectory + "frame/frame/";
            File file = new File(listDir);
            if (file.exists()) {
                // Densities of 1.5 and above use the hdpi folder, and lower ones use mdpi.
                if (this.camera.screenDensity >= 1.5d) {
                    densityDir = "frame_hdpi/";
                } else {
                    densityDir = "frame_mdpi/";
                }
                String[] list = file.list(new SuffixFilter(".ucam"));
                int listedCount = list.length;
                if (listedCount > 0) {
                    ArrayList found = new ArrayList();
                    for (int i = 0; i < listedCount; i++) {
                        String listedName = list[i];
                        String densityName = densityDir + listedName;
                        // Drop downloaded frames whose image for this density is missing.
                        if (!new File(CameraActivity.saveDirectory + "frame/" + densityName).exists()) {
                            new File(listDir + listedName).delete();
                        } else {
                            // Downloaded entries keep their density folder prefix, for example
                            // frame_hdpi/name.ucam, while asset names have no folder prefix.
                            found.add(densityName);
                        }
                    }
                    if (!found.isEmpty()) {
                        String[] downloaded = (String[]) found.toArray(new String[found.size()]);
                        found.clear();
                        int downloadedCount = downloaded.length;
                        // Asset names come first, then downloaded names in list order. For
                        // example, 5 assets and 2 downloads give 7 entries here.
                        String[] allNames = new String[assetCount + downloadedCount];
                        System.arraycopy(this.camera.sceneFrameNames, 0, allNames, 0, assetCount);
                        System.arraycopy(downloaded, 0, allNames, assetCount, downloadedCount);
                        this.camera.sceneFrameNames = allNames;
                    }
                }
            }
            int frameCount = this.camera.sceneFrameNames.length;
            // The icon is always appended last, so 7 names become 8, with the icon at index 7. If
            // assets.list throws, this step is skipped and sceneFrameNames keeps what it held
            // before.
            String[] icon = {"download_center_icon.png"};
            String[] withIcon = new String[frameCount + 1];
            System.arraycopy(this.camera.sceneFrameNames, 0, withIcon, 0, frameCount);
            System.arraycopy(icon, 0, withIcon, frameCount, 1);
            this.camera.sceneFrameNames = withIcon;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            this.camera.needsDownload = false;
        }
    }
}
