/*
 * Inflates the native_ad layout into itself on construction; a caller hands it a loaded ad with
 * setNativeAdObject and then calls populateNativeInstallAdView, which fills the headline and fires
 * the optional loaded callback.
 */
package com.custom.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.musicapps.music.R;

/** Shows a native install ad: its headline beside an "Ad" mark, from the native_ad layout. */
public class AdMobNativeInstallAdView extends RelativeLayout {

    public interface AdMobNativeInstallInterface {
        void NativeAdLoaded();
    }

    private AdMobNativeInstallInterface adMobNativeInstallInterface;
    private NativeAppInstallAd nativeAd;

    public AdMobNativeInstallAdView(Activity activity) {
        super(activity);
        activity.getLayoutInflater().inflate(R.layout.native_ad, this, true);
    }

    public void setAdMobNativeInstallInterface(AdMobNativeInstallInterface adMobNativeInstallInterface) {
        this.adMobNativeInstallInterface = adMobNativeInstallInterface;
    }

    public void setNativeAdObject(NativeAppInstallAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Needs setNativeAdObject first, since the headline is read from the stored ad; the callback
     * runs after the text is set and is skipped when no listener was given.
     */
    public void populateNativeInstallAdView() {
        ((TextView) findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        if (adMobNativeInstallInterface != null)
            adMobNativeInstallInterface.NativeAdLoaded();
    }

    /**
     * Releases the ad and empties the view, so the headline view is gone and populate must not
     * follow a destroy.
     */
    public void destroy() {
        if (nativeAd != null)
            nativeAd.destroy();
        removeAllViews();
    }
}
