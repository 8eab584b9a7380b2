/*
 * Holds one item's width, height and image count with three strings, icon, rid and zipUrl; every
 * value is stored exactly as given, with no checks.
 */
package com.alnonix.total.photobookmaker.Data;

public class magsArray {
    /**
     * width, height and imageCount default to 0 and accept negatives; zipUrl is only a string, and
     * nothing here fetches or checks it.
     */
    private int height;
    private String icon;
    private int imageCount;
    private String rid;
    private int width;
    private String zipUrl;

    public int getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public String getRid() {
        return this.rid;
    }

    public int getWidth() {
        return this.width;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
