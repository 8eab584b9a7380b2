/*
 * Streams a zip's entries one at a time through a single 4 KB buffer and writes each file below a
 * folder prefix. Because the prefix is joined to entry names by string concatenation, it needs its
 * trailing separator.
 */
package com.alnonix.total.photobookmaker.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder; the folder is given with a trailing separator.
 */
public class DecompressZip {
    private final String zipFile;
    private final String location;

    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Writes every entry under the folder, folders included. A failure is logged and ends the
     * unpacking.
     */
    public void unzip() {
        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[4096];
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    // Joined by concatenation: location "/x/image/" and entry "a/b.png" give
                    // "/x/image/a/b.png".
                    File target = new File(location + entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // Parent folders are made here too, since an archive may list a file without a
                    // separate folder entry for it.
                    target.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(target);
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies one file.
                    while ((count = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                }
            } finally {
                // Closed in finally so the file handle is released even when an entry fails
                // partway.
                zin.close();
            }
        } catch (IOException e) {
            Log.e("DecompressZip", "unzip " + zipFile, e);
        }
    }
}
