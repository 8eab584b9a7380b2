/*
 * Describes one page layout as nested data: size, image count, an icon and background and
 * foreground image URL strings, a background color and lists of decorates and masks. Nothing ties
 * imageCount to the number of masks or checks width and height, so callers must reconcile them.
 * Lists are stored by reference, so edits made to a list after setting it appear through the
 * getter.
 */
package com.alnonix.total.photobookmaker.Data.sdcardjson;

import java.util.List;

public class SdcardJson {
    /**
     * Null until set; a reader must check it before using its alpha or B, G and R values.
     */
    private backgroundColor backgroundColor;
    private String backgroundImageUrl;
    private List<decorates> decorates;
    private String foregroundImageUrl;
    /**
     * width and height default to 0 when never set.
     */
    private int height;
    private String iconurl;
    private int imageCount;
    private List<masks> masks;
    private int width;

    public backgroundColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl;
    }

    public List<decorates> getDecorates() {
        return this.decorates;
    }

    public String getForegroundImageUrl() {
        return this.foregroundImageUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIconurl() {
        return this.iconurl;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public List<masks> getMasks() {
        return this.masks;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBackgroundColor(backgroundColor backgroundcolor) {
        this.backgroundColor = backgroundcolor;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setDecorates(List<decorates> decorateList) {
        this.decorates = decorateList;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setMasks(List<masks> maskList) {
        this.masks = maskList;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
