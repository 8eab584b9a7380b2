package com.alnonix.total.photobookmaker.Utils;

import android.webkit.MimeTypeMap;

/**
 * Path helpers for the picture picker.
 */
public class Utils_Gallery {

    /**
     * The last part of a folder path, "/sdcard/DCIM/Camera" giving "Camera".
     */
    public static String getFolderName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    /**
     * The MIME type for the file's extension, or null when the extension is not known.
     */
    public static String getMimeType(String path) {
        // A path with no extension gives nothing to look up, and null comes back.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
