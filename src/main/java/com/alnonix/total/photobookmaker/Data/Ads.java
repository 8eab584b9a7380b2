package com.alnonix.total.photobookmaker.Data;

/**
 * One promoted app from the ad feed: its name, image address, store package id (link) and
 * description.
 */
public class Ads {
    /**
     * With no constructor or setter, these private fields can only be filled by reflection, as a
     * JSON reader does by field name.
     */
    private String desc;
    private String image;
    private String link;
    private String name;

    public String getDesc() {
        return this.desc;
    }

    public String getImage() {
        return this.image;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }
}
