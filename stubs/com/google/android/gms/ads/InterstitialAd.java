/*
 * Stand-in for the mobile ads interstitial: no ad service is reached, so no ad ever loads and
 * isLoaded() always answers false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here, where the library shows the loaded full-screen ad.
     */
    public void show() {
    }
}
