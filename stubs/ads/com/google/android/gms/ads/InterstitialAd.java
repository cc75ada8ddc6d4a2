/*
 * Plain stand-in for Google Mobile Ads' InterstitialAd (ad services are not rebuilt here): no ad
 * is ever loaded, so isLoaded() is false, show() shows nothing and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
