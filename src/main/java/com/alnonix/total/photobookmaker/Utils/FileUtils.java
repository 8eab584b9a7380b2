/*
 * Reports storage space in bytes and classifies files as images by their extension.
 * getAvailableSize and getTotalSize each query StatFs on the primary external storage path (the
 * EXTERNAL_STORAGE environment value, or the Environment external directory when that is unset).
 * If SECONDARY_STORAGE is set, they add the first path it names and cache the sum in a public
 * static field before returning it. Both methods share the static secondaryStorage string and may
 * shorten it. isImagePath and isImageFile use getExtension for a lowercase suffix check.
 */
package com.alnonix.total.photobookmaker.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

@SuppressLint("DefaultLocale")
public class FileUtils {
    public static long spareSize = 0;
    /**
     * Overwritten by each getAvailableSize call, which zeroes it and then adds the free bytes of
     * each volume it queries, so it only holds a meaningful value after such a call.
     */
    public static long availableSize = 0;
    public static File externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static long totalSize = 0;
    public static long reservedSize = 0;
    /**
     * Not final because the first size query that finds a ':' cuts it down to the path before it,
     * so later calls of either method see only that single path.
     */
    static String secondaryStorage = System.getenv("SECONDARY_STORAGE");
    static final String externalStorage = System.getenv("EXTERNAL_STORAGE");

    public FileUtils() {
        spareSize = 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Long getAvailableSize() {
        availableSize = 0L;
        StatFs stat;
        if (externalStorage != null) {
            stat = new StatFs(externalStorage + "/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSize += stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                // Both ints are cast to long before multiplying so large volumes do not overflow:
                // 1,000,000 blocks of 4096 bytes is 4,096,000,000, above the int limit.
                availableSize += (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        } else if (externalStorageDir != null) {
            stat = new StatFs(externalStorageDir.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSize += stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize += (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        }

        if (secondaryStorage != null) {
            // SECONDARY_STORAGE may hold several ':'-separated paths; only the first one is used
            if (!secondaryStorage.contains(":")) {
                stat = new StatFs(secondaryStorage);
            } else {
                // For example "/mnt/sdcard2:/mnt/usb" becomes "/mnt/sdcard2", and the shortened
                // value stays in the static field.
                secondaryStorage = secondaryStorage.substring(0, secondaryStorage.indexOf(":"));
                stat = new StatFs(secondaryStorage);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSize += stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize += (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        }
        return availableSize;
    }

    public static String getExtension(File file) {
        String fileName = file.getName();
        // With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, so "photo"
        // yields "photo", while "a.tar.JPG" yields "jpg".
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    public static boolean isImagePath(String path) {
        return isImageFile(new File(path));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Long getTotalSize() {
        totalSize = 0L;
        StatFs stat;
        if (externalStorage != null) {
            stat = new StatFs(externalStorage);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Counts every block of the volume rather than only the free ones; the other steps
                // are the same as in getAvailableSize.
                totalSize += stat.getBlockCountLong() * stat.getBlockSizeLong();
            } else {
                totalSize += (long) stat.getBlockCount() * (long) stat.getBlockSize();
            }
        } else if (externalStorageDir != null) {
            stat = new StatFs(externalStorageDir.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSize += stat.getBlockCountLong() * stat.getBlockSizeLong();
            } else {
                totalSize += (long) stat.getBlockCount() * (long) stat.getBlockSize();
            }
        }

        if (secondaryStorage != null) {
            // SECONDARY_STORAGE may hold several ':'-separated paths; only the first one is used
            if (!secondaryStorage.contains(":")) {
                stat = new StatFs(secondaryStorage);
            } else {
                secondaryStorage = secondaryStorage.substring(0, secondaryStorage.indexOf(":"));
                stat = new StatFs(secondaryStorage);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSize += stat.getBlockCountLong() * stat.getBlockSizeLong();
            } else {
                totalSize += (long) stat.getBlockCount() * (long) stat.getBlockSize();
            }
        }


        return totalSize;
    }

    public static boolean isImageFile(File file) {
        String extension = getExtension(file);
        // The match ignores case because getExtension already lowercases; only jpg, jpeg, png and
        // bmp count, so a gif or webp file returns false.
        return extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("bmp") ||
                extension.toLowerCase().equals("png") || extension.toLowerCase().equals("jpeg");
    }
}
