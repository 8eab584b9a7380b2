/*
 * Same shape as magazineData but a distinct type, so one cannot be passed where the other is
 * expected. magsCount is stored independently of magsArray, so a list of five items with an unset
 * count still reports 0.
 */
package com.alnonix.total.photobookmaker.Data;

import java.util.List;

public class mangaData {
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
