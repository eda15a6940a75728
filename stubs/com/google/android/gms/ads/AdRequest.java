/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public Builder tagForChildDirectedTreatment(boolean tag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
