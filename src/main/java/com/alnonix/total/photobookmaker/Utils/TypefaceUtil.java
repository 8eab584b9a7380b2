package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts an asset font in place of one of the default typefaces, so views using that default show
 * the asset font.
 */
public class TypefaceUtil {

    /**
     * defaultFontName is the name of a Typeface field such as "SERIF". A failure is logged and
     * leaves the default as it was.
     */
    public static void overrideFont(Context context, String defaultFontName, String assetFontName) {
        try {
            Typeface custom = Typeface.createFromAsset(context.getAssets(), assetFontName);
            // The name must be the exact static field name, such as "SERIF". An unknown name
            // throws, and that is caught below.
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            // The target is null because the field is static. Views that take this default from
            // now on get the asset font.
            field.set(null, custom);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set " + assetFontName + " as " + defaultFontName, e);
        }
    }
}
