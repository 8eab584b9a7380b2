/*
 * Same fields and behaviour as backgroundColor but a separate type, used by decorates; the float
 * alpha and ints B, G and R are stored unclamped and start at 0.
 */
package com.alnonix.total.photobookmaker.Data.sdcardjson;

public class textColor {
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
