/*
 * Creates and starts loading one native ad model for each configured position as soon as the
 * manager is built, and keeps the models in configuration order for lookups by position. Each
 * model reports through a listener that asks the activity to redraw its tabs, so a list drawing
 * its rows can ask isNativeAdForPositionLoaded and pick the ad up once it arrives; onDestroy
 * passes the release on to every model.
 */
package com.bridenor;

import com.bradavex.helper.UlazniPodaci;
import com.musicapps.music.MainActivity;

import java.util.ArrayList;

/**
 * One NativeAdsModel for each entry of UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS, loaded as it is
 * made. A loaded or destroyed ad redraws the lists.
 */
public class NativeAdsManager {

    private final ArrayList<NativeAdsModel> modeli = new ArrayList<>();

    public NativeAdsManager(final MainActivity roditelj) {
        for (NativeAdInitializer nativeAdInitializer : UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS) {
            NativeAdsModel model = new NativeAdsModel(roditelj, nativeAdInitializer.getPositionInList(), false);
            model.setNativeAdsModelInterface(new NativeAdsModel.NativeAdsModelInterface() {
                @Override
                public void NativeAdsLoaded(int position) {
                    roditelj.OsveziFragmente();
                }

                @Override
                public void NativeAdDestroyed(int position) {
                    roditelj.OsveziFragmente();
                }
            });
            modeli.add(model);
            // Loading starts only after the listener is set and the model is stored, so a finished
            // load reaches the listener and can be found by position.
            model.LoadNativeAd();
        }
    }

    /** Null when no native ad has that position. */
    public NativeAdsModel returnNativeAdModelForPositionInList(int position) {
        // A linear search returns the first model with that position, so a position configured
        // twice resolves to its first entry.
        for (NativeAdsModel model : modeli)
            if (model.getPositionInList() == position)
                return model;
        return null;
    }

    public boolean isNativeAdForPositionLoaded(int position) {
        NativeAdsModel model = returnNativeAdModelForPositionInList(position);
        // False both when no ad is configured for the position and when its ad has not loaded yet.
        return model != null && model.isNativeAdLoaded();
    }

    public void onDestroy() {
        for (NativeAdsModel model : modeli)
            model.onDestroy();
    }
}
