/*
 * Loads an AdMob native ad for one position in a list adapter and reports each change to a
 * listener together with that position. The ad unit ID for the position is looked up in
 * UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS. LoadNativeAd destroys the current views, creates fresh
 * install and content views and, if an ID was found, sends a child-directed AdLoader request. The
 * SDK fills one view, and that view's own callback stores the ad type, which notifies the
 * listener. A 10-second retry posted on each LoadNativeAd call and a 59-minute expiry timer
 * started on onAdLoaded both lead back to LoadNativeAd. onDestroy cancels both timers and destroys
 * the views.
 */
package com.bridenor;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bradavex.helper.UlazniPodaci;

public class NativeAdsModel {

    /**
     * 60 * 59 * 1000 ms = 3,540,000 ms, so an ad counts as expired 59 minutes after a successful
     * load.
     */
    long timeForAdmobInvalidation = 60 * 59 * 1000L;//kada vreme istekne posle prvog ucitavanja, menja se model i poziva se NativeAdDestroyed(position); --posle toga poziva se loadnativead i poziva se nativeadsloaded........
    /**
     * The expiry runnable sets this flag, and it is cleared only after a request is actually sent.
     * If no ad ID matches the position, the flag stays set and the slot keeps reporting not
     * loaded.
     */
    boolean admobTimedOut = false;//drzi refresh dok se ne istekne vreme

    public enum NativeAdType {INSTALL_AD, CONTENT_AD}

    public interface NativeAdsModelInterface {
        /**
         * Each callback carries positionInList, so one listener can serve several models and
         * update the right row.
         */
        void NativeAdsLoaded(int position);

        void NativeAdDestroyed(int position);
    }

    private static final String LOG_TAG = "NA_MODEL_LOG_TAG";

    private Activity activity;//activity s kojeg se ucitava admob native

    /**
     * Fixed at construction; used as the key for finding the ad unit ID and passed to every
     * listener callback.
     */
    private int positionInList;//pozicija u adapteru na kojoj treba dohvatiti native ad

    private AdMobNativeInstallAdView adMobNativeInstallAdView;
    private AdMobNativeContentAdView adMobNativeContentAdView;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so this model must be
     * built on a thread that has one, normally the main thread. The runnable marks the ad expired
     * and reloads.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
        public void run() {
            admobTimedOut = true;
            LoadNativeAd();
        }
    };

    private NativeAdType loadedNativeAdType = null;//ako nije ucitan, stavlja null

    private NativeAdsModelInterface nativeAdsModelInterface;

    private boolean logEnabled = false;

    private Handler refreshHandler = new Handler();
    /**
     * Runs 10 seconds after each LoadNativeAd call and reloads only if no ad is loaded or the
     * loaded ad has expired; otherwise it posts nothing further.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isNativeAdLoaded() || admobTimedOut)//ako bas nije u tom milisekundu ucitan ad, onda ucitavaj....
                LoadNativeAd();
        }
    };

    /**
     * Nothing loads until LoadNativeAd is called.
     */
    public NativeAdsModel(Activity activity, int positionInList, boolean logEnabled) {
        this.activity = activity;
        this.positionInList = positionInList;
        this.logEnabled = logEnabled;
    }

    /**
     * Removing first keeps a single pending expiry, counted from the latest onAdLoaded.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        } catch (Exception ex) {}
    }

    public NativeAdType getLoadedNativeAdType() {
        return loadedNativeAdType;
    }

    public void setLoadedNativeAdType(NativeAdType loadedNativeAdType) {
        // Every state change goes through here. For example, with positionInList 3, storing null
        // fires NativeAdDestroyed(3) and storing CONTENT_AD fires NativeAdsLoaded(3), even if the
        // type was already null or already set.
        this.loadedNativeAdType = loadedNativeAdType;

        if(nativeAdsModelInterface != null) {
            if(this.loadedNativeAdType != null)
                nativeAdsModelInterface.NativeAdsLoaded(getPositionInList());
            else
                nativeAdsModelInterface.NativeAdDestroyed(getPositionInList());
        }
    }

    public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
        this.nativeAdsModelInterface = nativeAdsModelInterface;
    }
    //---- za ucitavanje u adapter
    //metoda koja vraca View koji ce se ucitati u ad item
    public View returnViewForInflatingInAdapter() {
        // Returns the view for the stored type, or null when nothing is loaded, so the adapter
        // must handle a null view.
        RelativeLayout adView = null;

        if(getLoadedNativeAdType() == NativeAdType.INSTALL_AD) {
            LogToConsole("----************---------------------> vraca da je ucitan install ad");
            adView = adMobNativeInstallAdView;
        } else if(getLoadedNativeAdType() == NativeAdType.CONTENT_AD) {
            LogToConsole("----************---------------------> vraca da je ucitan content ad");
            adView = adMobNativeContentAdView;
        }

        return adView;
    }

    public AdMobNativeInstallAdView getAdMobNativeInstallAdView() {
        return adMobNativeInstallAdView;
    }

    public void setAdMobNativeInstallAdView(AdMobNativeInstallAdView adMobNativeInstallAdView) {
        this.adMobNativeInstallAdView = adMobNativeInstallAdView;
    }

    public AdMobNativeContentAdView getAdMobNativeContentAdView() {
        return adMobNativeContentAdView;
    }

    public void setAdMobNativeContentAdView(AdMobNativeContentAdView adMobNativeContentAdView) {
        this.adMobNativeContentAdView = adMobNativeContentAdView;
    }

    public boolean isNativeAdLoaded() {
        // True only when a type is stored and the expiry timer has not fired since the last
        // request.
        return (getLoadedNativeAdType() != null && !admobTimedOut);
    }

    public int getPositionInList() {
        return positionInList;
    }

    //******* wrapper metoda za ucitavanje Admob Native AD-a
    private void LoadAdMobNative() {

        // Creates fresh views on each load. Their NativeAdLoaded callbacks are the only places in
        // this class that store a non-null type.
        adMobNativeInstallAdView = new AdMobNativeInstallAdView(activity);
        adMobNativeInstallAdView.setAdMobNativeInstallInterface(new AdMobNativeInstallAdView.AdMobNativeInstallInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.INSTALL_AD);
            }
        });

        adMobNativeContentAdView = new AdMobNativeContentAdView(activity);
        adMobNativeContentAdView.setAdMobNativeContentInterface(new AdMobNativeContentAdView.AdMobNativeContentInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.CONTENT_AD);
            }
        });

        //ucitaj ad id iz liste UlazniPodaci admob ad id-ova za native
        String adMobNativeAd_ID = null;
        // Takes the first entry whose position equals positionInList. With no match the ID stays
        // null and no request is sent, so nothing loads and the 10-second retry keeps calling
        // LoadNativeAd until onDestroy cancels it.
        for (NativeAdInitializer admobNativeinstallAd : UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS) {
            if(admobNativeinstallAd.getPositionInList() == getPositionInList()) {
                adMobNativeAd_ID = admobNativeinstallAd.getNativeAD_ID();
                break;
            }
        }

        if(adMobNativeAd_ID != null) {

            LogToConsole("Ucitava native za poziciju--> " + getPositionInList() + " za ad_id " + adMobNativeAd_ID);

            AdLoader.Builder builder = new AdLoader.Builder(activity, adMobNativeAd_ID);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Clears the type, which notifies NativeAdDestroyed, before filling the
                    // install view. INSTALL_AD is stored afterwards only through the install
                    // view's callback.
                    setLoadedNativeAdType(null);
                    LogToConsole("----************---------------------> ucitan install ad iz callback-a");
                    if(adMobNativeInstallAdView != null) {
                        adMobNativeInstallAdView.setNativeAdObject(ad);
                        adMobNativeInstallAdView.populateNativeInstallAdView();
                    }
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    // Same pattern for content ads: CONTENT_AD is stored only via the content
                    // view's callback.
                    setLoadedNativeAdType(null);
                    LogToConsole("----************---------------------> ucitan content ad iz callback-a");
                    if(adMobNativeContentAdView != null) {
                        adMobNativeContentAdView.setNativeAdObject(ad) ;
                        adMobNativeContentAdView.populateNativeContentAdView();
                    }
                }
            });

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);
            // Handles the request lifecycle: a failure clears the slot, a successful load starts
            // the expiry timer, and leaving the app triggers a reload.
            AdLoader adLoader = builder.withAdListener(new AdListener() {//metode koje se pozivaju u zavisnosti od nacina ucitavanja native-a

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogToConsole("AdLoader onAdFailedToLoad for position--> " + getPositionInList());
                    // Notifies NativeAdDestroyed for this position. The reload is left to the
                    // 10-second retry.
                    setLoadedNativeAdType(null);
                }

                @Override
                public void onAdClosed() {
                    LogToConsole("AdLoader onAdClosedfor position--> " + getPositionInList());
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    LogToConsole("AdLoader onAdLeftApplication for position--> " + getPositionInList());
                    super.onAdLeftApplication();

                    LoadNativeAd();//ako se otvori link, on nece ni continue te se koristi ovo za postavljanje novog Admob native ad-a
                }

                @Override
                public void onAdOpened() {
                    LogToConsole("AdLoader onAdOpened for position--> " + getPositionInList());
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    LogToConsole("AdLoader onAdLoaded for position--> " + getPositionInList());
                    super.onAdLoaded();

                    // Starts the 59-minute expiry count from this load.
                    StartInvalidationHandler();
                }
            }).build();

            // tagForChildDirectedTreatment(true) marks this request for child-directed treatment.
            adLoader.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());

            // Cleared only inside the branch that sent a request, right after sending rather than
            // after loading.
            admobTimedOut = false;
        }
    }

    //**** Glavna metoda
    public void LoadNativeAd() {

        // Also cancels any pending retry and destroys the old views, so one retry is pending once
        // this method returns.
        destroyNativeAd();

        LoadAdMobNative();
        LogToConsole("LoadNative ad called for position---> " + getPositionInList());

        refreshHandler.postDelayed(refreshRunnable, 10000);//za slucaj da se ne desi onadloadedfailed callback, da se ne zaglavi vec da se ponovi ucitavanje, postavi runnable tako da poziva loadnativead ako ne dobije na failed, za 10 sekundi
    }

    private void destroyNativeAd() {
        // Clears the type first, so the listener hears the slot is empty. It then cancels the
        // retry and destroys both views, nulling their references; the next LoadAdMobNative
        // creates replacements.
        setLoadedNativeAdType(null);
        refreshHandler.removeCallbacks(refreshRunnable);//ako je refresh trigerovan stopiraj trig
        destroyAdmobNativeInstallAd();
        destroyAdmobNativeContentAd();
    }

    private void destroyAdmobNativeInstallAd() {
        // destroy is called only on an existing view, and the reference is cleared either way.
        if(getAdMobNativeInstallAdView() != null)
            getAdMobNativeInstallAdView().destroy();
        setAdMobNativeInstallAdView(null);
    }

    private void destroyAdmobNativeContentAd() {
        if(getAdMobNativeContentAdView() != null)
            getAdMobNativeContentAdView().destroy();
        setAdMobNativeContentAdView(null);
    }

    public void onDestroy() {
        // Stops the expiry timer, cancels the retry, notifies NativeAdDestroyed for this position
        // and destroys both views.
        StopInvalidationHandler();
        destroyNativeAd();
    }

    private void LogToConsole(String message) {
        // Logging happens only when enabled at construction.
        if(logEnabled)
            Log.i(LOG_TAG, message);
    }

}
