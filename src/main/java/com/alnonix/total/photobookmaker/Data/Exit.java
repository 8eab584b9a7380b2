/*
 * Wraps a single list of Ads, stored and returned by reference, null until set.
 */
package com.alnonix.total.photobookmaker.Data;

import java.util.List;

public class Exit {
    private List<Ads> Ads;

    public List<Ads> getAds() {
        return this.Ads;
    }

    public void setAds(List<Ads> ads) {
        this.Ads = ads;
    }
}
