/*
 * Pairs an ImageView with a Bitmap; both setters keep the passed references themselves, so the
 * holder shares rather than copies the view and the bitmap, and both start null.
 */
package com.alnonix.total.photobookmaker.Data;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Class_Load_Bitmap {
    ImageView imgg;
    Bitmap original;

    public ImageView getImgg() {
        return this.imgg;
    }

    public Bitmap getOriginal() {
        return this.original;
    }

    public void setImgg(ImageView imageView) {
        this.imgg = imageView;
    }

    public void setOriginal(Bitmap bitmap) {
        this.original = bitmap;
    }
}
