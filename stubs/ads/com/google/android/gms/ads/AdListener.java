/*
 * Plain stand-in for Google Mobile Ads' AdListener (ad services are not rebuilt here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed is here; the real AdListener has more empty callbacks, such as onAdLoaded.
     */
    public void onAdClosed() {
    }
}
