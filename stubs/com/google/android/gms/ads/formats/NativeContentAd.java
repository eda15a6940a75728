/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads.formats;

public class NativeContentAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final String headline;

    public NativeContentAd(String headline) {
        this.headline = headline;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public void destroy() {
    }
}
