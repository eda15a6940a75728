/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
