package com.alnonix.total.photobookmaker.Utils;

import android.graphics.Bitmap;

/**
 * Stand-in for the page of the OpenGL page-curl view (see CurlView): it keeps the texture of the
 * front of one sheet, which is all the flat stand-in shows.
 */
public class CurlPage {
    /**
     * This is a bit flag tested with &, so side 3 (both) also sets the front, since 3 & 1 = 1.
     */
    public static final int SIDE_FRONT = 1;

    /**
     * The field is package-private so CurlView reads it directly. It is null until a front texture
     * is set.
     */
    Bitmap front;

    /**
     * side is 1 for the front, 2 for the back and 3 for both.
     */
    public void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) {
            front = texture;
        }
    }

    /**
     * Colours the back of the sheet, which the flat stand-in never shows.
     */
    public void setColor(int color, int side) {
    }
}
