/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A loaded interstitial's show() opens it and then closes it, and uses it up. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = MobileAds.isConnected(context);
                if (loaded)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        adListener.onAdOpened();
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
