package com.alnonix.total.photobookmaker.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * Colour effects for the photos of a collage.
 */
public class EffectsMaker {

    /**
     * Returns a new bitmap of the photo with each colour channel multiplied by that of color; the
     * photo's transparency stays, and the photo itself is not changed.
     */
    public static Bitmap applyColorEffect(Bitmap bitmap, int color) {
        // The copy is always ARGB_8888, whatever the source's config, so there is an alpha channel
        // to keep transparency.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each channel becomes channel * mul / 255 with nothing added. A red of 200 with mul 0x80
        // (128) becomes about 100, and color 0xFFFFFF leaves the photo as it is.
        paint.setColorFilter(new LightingColorFilter(color, 0));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }
}
