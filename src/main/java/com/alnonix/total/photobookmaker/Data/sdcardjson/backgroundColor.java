/*
 * Stores a float alpha and three ints B, G and R exactly as given; nothing clamps them, so an
 * out-of-range value such as 300 or -1 is kept unchanged, and all start at 0.
 */
package com.alnonix.total.photobookmaker.Data.sdcardjson;

public class backgroundColor {
    private float alpha;

    private int B;

    private int G;

    private int R;

    public float getAlpha() {
        return this.alpha;
    }

    public int getB() {
        return this.B;
    }

    public int getG() {
        return this.G;
    }

    public int getR() {
        return this.R;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setB(int blue) {
        this.B = blue;
    }

    public void setG(int green) {
        this.G = green;
    }

    public void setR(int red) {
        this.R = red;
    }
}
