package com.alnonix.total.photobookmaker.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an address into a file.
 */
public class DownloadFile {

    /**
     * Creates the folder, then writes the body of the address into the file. On a failure the
     * partial file is removed, so a later call downloads it again, and the failure is thrown on.
     */
    public static void download(String url, File file, File dir) {
        // The folder must exist before FileOutputStream can create the file in it.
        dir.mkdirs();
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.e("DownloadFile", "download " + url, e);
            // A partial file left behind would look like a finished download to callers that check
            // exists().
            file.delete();
            // The failure is wrapped in an unchecked exception, so callers need not declare it.
            // MainActivity's layout task catches RuntimeException.
            throw new RuntimeException("download " + url, e);
        }
    }
}
