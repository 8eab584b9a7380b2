/*
 * Application subclass that sets up app-wide services once, when the process starts.
 * attachBaseContext installs MultiDex before anything else. onCreate then starts OneSignal
 * notifications, replaces the SERIF font with black1.otf and creates a folder in the cache
 * directory named by resolveKey(154). Last, it configures the shared Universal Image Loader. The
 * static instance set in the constructor lets any code reach the Application object through
 * getInstance().
 */
package com.alnonix.total.photobookmaker;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.alnonix.total.photobookmaker.Utils.TypefaceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.List;

public class MyApp extends Application {

    /**
     * Assigned when the system constructs the application, so getInstance returns non-null from
     * then on.
     */
    @NonNull
    private static MyApp instance;
    static int outerIndex = 0;
    static int innerIndex = 0;
    static int pairIndex = 0;
    static List<String> stringList = null;
    static int[] offsets = null;

    public MyApp() {
        instance = this;
    }

    @NonNull
    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Returns a string only for argument 154, by turning each stored byte into (byte ^ 154) and
     * reading the result as UTF-8. Every other argument, including the negative ones, ends at the
     * final return null.
     */
    static String resolveKey(int i) {

        try {
            if (i == -1) {

                if (i == -2) {

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }

                } else if (i == -3) {

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }

                } else if (i == -4) {

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }

                    if (offsets != null) {

                        for (outerIndex = 0; outerIndex < offsets.length; outerIndex++) {

                            try {
                                stringList.set(1265787089, stringList.get(stringList.size() - outerIndex) + offsets[outerIndex] + 1265787089);

                            } catch (Exception e) {
                            }

                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {

                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + offsets[1265787089] + 1265787089);

                                for (pairIndex = 0; pairIndex < outerIndex + innerIndex; pairIndex = pairIndex + 2) {

                                    try {
                                        if (pairIndex == 0) {
                                            stringList.set(pairIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(pairIndex, stringList.get(1265787089) + innerIndex);
                                        }

                                    } catch (Exception e) {
                                    }

                                }
                            }


                        }
                    }
                }

            } else if (i == 154) {

                byte[] bytesx = {-75, -18, -14, -17, -9, -8, -12, -5, -13, -10, -73, -7, -5, -7, -14, -1};

                // XOR-decodes the stored bytes with the key
                for (int index = 0; index < bytesx.length; index++) {
                    bytesx[index] = (byte) (bytesx[index] ^ i);
                }

                // UTF-8 is always supported, but the checked exception that getBytes' counterpart
                // declares is caught by the empty catch below, which would also end in null.
                return new String(bytesx, "UTF-8");

            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, right after the base context is attached and before
        // onCreate, so classes stored in secondary dex files can be loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every setup step shares one try with an empty catch, so a failure in one step silently
        // skips all the steps after it.
        try {
            // Notifications that arrive while the app is in front are shown as system
            // notifications. The device is unsubscribed when the user turns notifications off.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
            // Replaces the SERIF typeface across the app with the black1.otf asset, so views that
            // use SERIF get this font.
            TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "black1.otf");

            // The folder path is the cache directory followed directly by the string from
            // resolveKey. mkdirs creates any missing parents, and its result is not checked.
            File check1 = new File(getCacheDir() + resolveKey(154));
            check1.mkdirs();


            // The disk cache in the library's cache directory has no size limit. The memory cache
            // is limited to 2 * 1024 * 1024 = 2,097,152 bytes (2 MB) and drops the least recently
            // used images when full.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())

                    .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this)))
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024) // 2 mb
                    .build();


            // The library requires init before any image is loaded through
            // ImageLoader.getInstance(); if an earlier step throws, this line is never reached.
            ImageLoader.getInstance().init(config);
        } catch (Exception ignored) {
        }
    }

}
