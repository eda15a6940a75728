/*
 * Inflates the native_ad layout into itself on construction; a caller hands it a loaded ad with
 * setNativeAdObject and then calls populateNativeContentAdView, which fills the headline and fires
 * the optional loaded callback.
 */
package com.custom.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.musicapps.music.R;

/** Shows a native content ad: its headline beside an "Ad" mark, from the native_ad layout. */
public class AdMobNativeContentAdView extends RelativeLayout {

    public interface AdMobNativeContentInterface {
        void NativeAdLoaded();
    }

    private AdMobNativeContentInterface adMobNativeContentInterface;
    private NativeContentAd nativeAd;

    public AdMobNativeContentAdView(Activity activity) {
        super(activity);
        activity.getLayoutInflater().inflate(R.layout.native_ad, this, true);
    }

    public void setAdMobNativeContentInterface(AdMobNativeContentInterface adMobNativeContentInterface) {
        this.adMobNativeContentInterface = adMobNativeContentInterface;
    }

    public void setNativeAdObject(NativeContentAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Needs setNativeAdObject first, since the headline is read from the stored ad; the callback
     * runs after the text is set and is skipped when no listener was given.
     */
    public void populateNativeContentAdView() {
        ((TextView) findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        if (adMobNativeContentInterface != null)
            adMobNativeContentInterface.NativeAdLoaded();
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
