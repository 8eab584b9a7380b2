package com.alnonix.total.photobookmaker.Utils;

import com.alnonix.total.photobookmaker.Data.Ads;

import java.util.List;

/**
 * The promoted apps last read from the ad feed, kept for the rest of the process.
 */
public class GlobalVars {
    /**
     * This is null until the feed has been read. It is not stored, so it is lost when the process
     * ends.
     */
    private static List<Ads> adsList;

    public static List<Ads> getAdsList() {
        return adsList;
    }

    public static void setAdsList(List<Ads> ads) {
        adsList = ads;
    }
}
