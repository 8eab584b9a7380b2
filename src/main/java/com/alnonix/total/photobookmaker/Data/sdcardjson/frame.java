package com.alnonix.total.photobookmaker.Data.sdcardjson;

/**
 * A rectangle of the page layout in dp: x and y of its top left corner, w and h its size.
 */
public class frame {
    /**
     * Without setters these can only be set by reflection. Any value not set stays 0.
     */
    private float x;
    private float y;
    private float w;
    private float h;

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getW() {
        return this.w;
    }

    public float getH() {
        return this.h;
    }
}
