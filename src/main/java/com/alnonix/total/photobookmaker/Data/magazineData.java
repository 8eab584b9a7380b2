/*
 * Describes one list: an icon string, a name string, a list of magsArray items and a stored count.
 * magsCount is set on its own and never derived from magsArray, so a caller must keep the two
 * consistent; for example, setting a list of three items leaves the count at 0.
 */
package com.alnonix.total.photobookmaker.Data;

import java.util.List;

public class magazineData {
    private String listIcon;
    private String listNameEN;
    private List<magsArray> magsArray;
    private int magsCount;

    public String getListIcon() {
        return this.listIcon;
    }

    public String getListNameEN() {
        return this.listNameEN;
    }

    public List<magsArray> getMagsArray() {
        return this.magsArray;
    }

    public int getMagsCount() {
        return this.magsCount;
    }

    public void setListIcon(String listIcon) {
        this.listIcon = listIcon;
    }

    public void setListNameEN(String listNameEN) {
        this.listNameEN = listNameEN;
    }

    public void setMagsArray(List<magsArray> mags) {
        this.magsArray = mags;
    }

    public void setMagsCount(int magsCount) {
        this.magsCount = magsCount;
    }
}
