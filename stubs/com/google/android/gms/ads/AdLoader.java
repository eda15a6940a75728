/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/** A successful load hands the app-install listener an ad whose headline is the ad unit id. */
public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.isConnected(builder.context)) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                if (builder.appInstallListener != null)
                    builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.adUnitId));
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
