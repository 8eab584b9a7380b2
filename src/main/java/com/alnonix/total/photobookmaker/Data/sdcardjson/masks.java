/*
 * Describes one mask slot: a mask image URL string, a foreground image URL string, a background
 * color and frame, an inner frame, a foreground frame, blur settings and a PIP flag. Each setter
 * stores its argument unchanged and each getter returns it, so object fields stay null until set.
 */
package com.alnonix.total.photobookmaker.Data.sdcardjson;

public class masks {
    private backgroundColor backgroundColor;
    private backgroundFrame backgroundFrame;
    /**
     * foregroundFrame uses the frame type, while the background and inner frames each have their
     * own types, so the three are not interchangeable.
     */
    private frame foregroundFrame;
    private String foregroundImageUrl;
    /**
     * gaussianBlur and gaussianFilterName are stored independently; nothing checks that a filter
     * name is given when the blur is non-zero, and the blur defaults to 0.
     */
    private int gaussianBlur;
    private String gaussianFilterName;
    private innerFrame innerFrame;
    /**
     * isPIP defaults to false, and its setter is setPIP.
     */
    private boolean isPIP;
    private String maskImageUrl;

    public backgroundColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public backgroundFrame getBackgroundFrame() {
        return this.backgroundFrame;
    }

    public frame getForegroundFrame() {
        return this.foregroundFrame;
    }

    public String getForegroundImageUrl() {
        return this.foregroundImageUrl;
    }

    public int getGaussianBlur() {
        return this.gaussianBlur;
    }

    public String getGaussianFilterName() {
        return this.gaussianFilterName;
    }

    public innerFrame getInnerFrame() {
        return this.innerFrame;
    }

    public String getMaskImageUrl() {
        return this.maskImageUrl;
    }

    public boolean isPIP() {
        return this.isPIP;
    }

    public void setBackgroundColor(backgroundColor backgroundcolor) {
        this.backgroundColor = backgroundcolor;
    }

    public void setBackgroundFrame(backgroundFrame backgroundframe) {
        this.backgroundFrame = backgroundframe;
    }

    public void setForegroundFrame(frame frame) {
        this.foregroundFrame = frame;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setGaussianBlur(int gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }

    public void setGaussianFilterName(String gaussianFilterName) {
        this.gaussianFilterName = gaussianFilterName;
    }

    public void setInnerFrame(innerFrame innerframe) {
        this.innerFrame = innerframe;
    }

    public void setMaskImageUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public void setPIP(boolean pip) {
        this.isPIP = pip;
    }
}
