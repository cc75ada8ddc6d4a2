/*
 * Plain stand-in for Google Mobile Ads' AdRequest (ad services are not rebuilt here): it only
 * carries the content rating asked for.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String MAX_AD_CONTENT_RATING_G = "G";

    private final String maxAdContentRating;

    private AdRequest(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public static class Builder {
        private String maxAdContentRating;

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(maxAdContentRating);
        }
    }
}
