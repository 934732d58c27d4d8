/*
 * Writes a file or a whole directory tree into a zip archive, naming entries relative to the
 * source's parent so the archive root is the source's own name.
 */
package com.ixvovo.ucamtablet.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helper methods for util zip function
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    private static void addToZip(String baseDir, String oper, ZipOutputStream zos)
            throws IOException {

        // A null stream is skipped without error.
        if (zos == null)
            return;
        
        // baseDir ends with a separator, so joining it with the relative name rebuilds the full
        // path.
        File f = new File(baseDir + oper);
        if (f.isFile()) {
            ZipEntry entry = new ZipEntry(oper);
            zos.putNextEntry(entry);

            FileInputStream bui = new FileInputStream(f);
            int count;
            // File contents are copied in 4096-byte chunks.
            byte data[] = new byte[4096];
            while ((count = bui.read(data)) != -1) {
                zos.write(data, 0, count);
            }
            bui.close();
            zos.closeEntry();
        } else {
            String[] fl = f.list();
            // Directories get an empty entry ending in the separator, then each child is added
            // recursively under it.
            ZipEntry zp = new ZipEntry(oper + File.separator);
            zos.putNextEntry(zp);
            zos.closeEntry();
            
            for (int i = 0; i < fl.length; i++) {
                addToZip(baseDir, oper + File.separator + fl[i], zos);
            }
        }
    }

    /**
     * Zip a path to a zip file
     */
    public static void zipPath(String srcPath, String zipFileName) throws IOException {
        if (srcPath != null && zipFileName != null) {

            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFileName));
            File f = new File(srcPath);
            // Example: srcPath /a/b gives baseDir /a/ and entries that all start with b.
            addToZip(f.getParent() + File.separator, f.getName(), zos);
            zos.close();
        }
    }
}
