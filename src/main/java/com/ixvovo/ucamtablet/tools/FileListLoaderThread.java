/*
 * Background thread that builds ResourceLoader.fileList for cacheKey. It lists the bundled asset
 * folder, appends the downloaded .ucam entries found under saveDirectory, then wraps the list with
 * fixed entries. If ready is set, it posts retryCount as the message code to mHandler. fileList is
 * replaced on the owner with new arrays rather than edited in place. If listing throws an
 * IOException, ready is cleared and no message is sent.
 */
package com.ixvovo.ucamtablet.tools;

import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.download.center.SuffixFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FileListLoaderThread extends Thread {
    final ResourceLoader owner;

    FileListLoaderThread(ResourceLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int enD;
        try {
            this.owner.fileList = this.owner.assets.list(this.owner.cacheKey);
            int nLength = this.owner.fileList.length;
            String sdDirectionPath = CameraActivity.saveDirectory + this.owner.cacheKey + "/" + this.owner.cacheKey + "/";
            File sdDirection = new File(sdDirectionPath);
            if (sdDirection.exists()) {
                String enDirection;
                // A threshold of 1.5 or more picks the _hdpi folder, and anything lower picks
                // _mdpi; for example, 1.0 gives cacheKey + "_mdpi/".
                if (((double) this.owner.threshold) >= 1.5d) {
                    enDirection = this.owner.cacheKey + "_hdpi/";
                } else {
                    enDirection = this.owner.cacheKey + "_mdpi/";
                }
                String[] fileNames = sdDirection.list(new SuffixFilter(".ucam"));
                enD = fileNames.length;
                if (enD > 0) {
                    List<String> sdlist = new ArrayList<>();
                    for (int i = 0; i < enD; i++) {
                        // Each kept entry is stored relative to saveDirectory + cacheKey + "/",
                        // for example "<cacheKey>_hdpi/a.ucam", unlike the bare asset names listed
                        // before it.
                        String sdfile = enDirection + fileNames[i];
                        String enfile = CameraActivity.saveDirectory + this.owner.cacheKey + "/" + sdfile;
                        // Drop downloaded entries whose density-specific resource is missing
                        if (!new File(enfile).exists()) {
                            new File(sdDirectionPath + fileNames[i]).delete();
                        } else {
                            sdlist.add(sdfile);
                        }
                    }
                    if (!sdlist.isEmpty()) {
                        fileNames = sdlist.toArray(new String[sdlist.size()]);
                        sdlist.clear();
                        enD = fileNames.length;
                        // Assets come first and downloads follow; 10 assets and 3 kept downloads
                        // give a 13-slot array.
                        String[] names = new String[(nLength + enD)];
                        System.arraycopy(this.owner.fileList, 0, names, 0, nLength);
                        System.arraycopy(fileNames, 0, names, nLength, enD);
                        this.owner.fileList = names;
                    }
                }
            }
            nLength = this.owner.fileList.length;
            String[] newList = new String[]{"download_center_icon.png"};
            String[] names;
            // With forceReload, "edit_clear.png" is put at the front and
            // "download_center_icon.png" at the end, giving n + 2 entries. Otherwise only the
            // trailing icon is added, giving n + 1; for example, 13 entries become 15 or 14.
            if (this.owner.forceReload) {
                names = new String[(nLength + 2)];
                System.arraycopy(new String[]{"edit_clear.png"}, 0, names, 0, 1);
                System.arraycopy(this.owner.fileList, 0, names, 1, nLength);
                System.arraycopy(newList, 0, names, nLength + 1, 1);
                this.owner.fileList = names;
            } else {
                names = new String[(nLength + 1)];
                System.arraycopy(this.owner.fileList, 0, names, 0, nLength);
                System.arraycopy(newList, 0, names, nLength, 1);
                this.owner.fileList = names;
            }
            if (this.owner.ready) {
                this.owner.mHandler.sendEmptyMessage(this.owner.retryCount);
            }
        } catch (IOException e) {
            this.owner.ready = false;
            e.printStackTrace();
        }
    }
}
