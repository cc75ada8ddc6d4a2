/*
 * Plain stand-in for Google Mobile Ads' AdRequest (ad services are not rebuilt here): no ad is
 * requested, so the content rating asked for goes nowhere.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String MAX_AD_CONTENT_RATING_G = "G";

    public static class Builder {
        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
