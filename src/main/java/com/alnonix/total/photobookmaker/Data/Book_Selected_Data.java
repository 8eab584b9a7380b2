/*
 * Holds four strings and two ints for one selected entry as plain mutable state; every setter
 * stores its argument unchanged, with no validation, and every getter returns it.
 */
package com.alnonix.total.photobookmaker.Data;

public class Book_Selected_Data {
    /**
     * Fields have package access, so code in this package can read or change them without going
     * through the setters; until they are set, the strings are null.
     */
    String dataName;
    String icon_name;
    String icon_path;
    /**
     * imgcount and position default to 0 and accept any int, including negatives.
     */
    int imgcount;
    int position;
    String rid;

    public String getDataName() {
        return this.dataName;
    }

    public String getIcon_name() {
        return this.icon_name;
    }

    public String getIcon_path() {
        return this.icon_path;
    }

    public int getImgcount() {
        return this.imgcount;
    }

    public int getPosition() {
        return this.position;
    }

    public String getRid() {
        return this.rid;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setIcon_name(String iconName) {
        this.icon_name = iconName;
    }

    public void setIcon_path(String iconPath) {
        this.icon_path = iconPath;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
