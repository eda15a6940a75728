/*
 * Loads one AdMob native ad for a single slot, either an app-install or a content ad, and tells
 * one listener whenever the slot becomes filled or empty. LoadNativeAd clears the current state,
 * builds fresh install and content views and sends an AdLoader request. The SDK hands the ad to
 * one of the views, and that view's own NativeAdLoaded callback stores loadedNativeAdType, which
 * notifies the listener. Two handlers keep the slot alive: a 10-second retry posted by each
 * LoadNativeAd call, and a 59-minute invalidation timer started on onAdLoaded that forces a
 * reload. onDestroy cancels both timers and notifies the listener once more.
 */
package com.bridenor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class NativeAdsFavoritesModel {

    /**
     * 60 * 59 * 1000 ms = 3,540,000 ms, so an ad counts as expired 59 minutes after a successful
     * load and is then reloaded.
     */
    long timeForAdmobInvalidation = 60 * 59 * 1000L;//kada vreme istekne posle prvog ucitavanja, menja se model i poziva se NativeAdDestroyed(); --posle toga poziva se loadnativead i poziva se nativeadsloaded........
    /**
     * Only the invalidation runnable sets this to true, and LoadAdMobNative resets it to false
     * once a new request has been sent. While it is true, isNativeAdLoaded reports false even
     * though a type may still be stored.
     */
    boolean admobTimedOut = false;//drzi refresh dok se ne istekne vreme

    public enum NativeAdType {INSTALL_AD, CONTENT_AD}

    /**
     * setLoadedNativeAdType calls NativeAdsLoaded for a non-null type and NativeAdDestroyed for
     * null on every call, so a destroy is reported even when nothing was loaded.
     */
    public interface NativeAdsModelInterface {
        void NativeAdsLoaded();

        void NativeAdDestroyed();
    }

    private static final String LOG_TAG = "NA_MODEL_LOG_TAG_fav";

    private Activity activity;//activity s kojeg se ucitava admob native

    private AdMobNativeInstallAdView adMobNativeInstallAdView;
    private AdMobNativeContentAdView adMobContentAdView;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this model must
     * be created on a thread that has a looper, normally the main thread. The runnable marks the
     * ad expired and reloads it.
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

    /**
     * Drives the 10-second retry: the runnable reloads only if, at that moment, no ad is loaded or
     * the loaded one has expired. Otherwise it does nothing and posts no further retry.
     */
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isNativeAdLoaded() || admobTimedOut)//ako bas nije u tom milisekundu ucitan ad, onda ucitavaj....
                LoadNativeAd();
        }
    };

    /**
     * Keeps the activity as context for the views, the ad loader and the connectivity service.
     * Nothing loads until LoadNativeAd is called.
     */
    public NativeAdsFavoritesModel(Activity activity, boolean logEnabled) {
        this.activity = activity;
        this.logEnabled = logEnabled;
    }

    /**
     * Removes any pending invalidation before posting, so repeated onAdLoaded callbacks leave a
     * single timer counted from the latest load.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        // Exceptions from removeCallbacks are swallowed, so onDestroy still goes on to
        // destroyNativeAd.
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        } catch (Exception ex) {}
    }

    public NativeAdType getLoadedNativeAdType() {
        return loadedNativeAdType;
    }

    public void setLoadedNativeAdType(NativeAdType loadedNativeAdType) {
        // Every state change passes through here, so the listener always matches the stored type.
        // For example, LoadNativeAd calls destroyNativeAd, which stores null and fires
        // NativeAdDestroyed; later the install view's callback stores INSTALL_AD and fires
        // NativeAdsLoaded.
        this.loadedNativeAdType = loadedNativeAdType;

        if(nativeAdsModelInterface != null) {
            if(this.loadedNativeAdType != null)
                nativeAdsModelInterface.NativeAdsLoaded();
            else
                nativeAdsModelInterface.NativeAdDestroyed();
        }
    }

    public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
        this.nativeAdsModelInterface = nativeAdsModelInterface;
    }
    //---- za ucitavanje u adapter
    //metoda koja vraca View koji ce se ucitati u ad item
    public View returnViewForInflatingInAdapter() {
        // Picks the view that matches the stored type and returns null when nothing is loaded, so
        // the adapter must handle a null view.
        RelativeLayout adView = null;

        if(getLoadedNativeAdType() == NativeAdType.INSTALL_AD) {
            adView = adMobNativeInstallAdView;
        } else if(getLoadedNativeAdType() == NativeAdType.CONTENT_AD) {
            adView = adMobContentAdView;
        }

        return adView;
    }

    public AdMobNativeInstallAdView getAdMobNativeInstallAdView() {
        return adMobNativeInstallAdView;
    }

    public void setAdMobNativeInstallAdView(AdMobNativeInstallAdView adMobNativeInstallAdView) {
        this.adMobNativeInstallAdView = adMobNativeInstallAdView;
    }

    public AdMobNativeContentAdView getAdMobContentAdView() {
        return adMobContentAdView;
    }

    public void setAdMobContentAdView(AdMobNativeContentAdView adMobContentAdView) {
        this.adMobContentAdView = adMobContentAdView;
    }

    public boolean isNativeAdLoaded() {
        // True only when a type is stored and the invalidation timer has not fired since the last
        // request.
        return (getLoadedNativeAdType() != null && !admobTimedOut);
    }

    //******* wrapper metoda za ucitavanje Admob Native AD-a
    private void LoadAdMobNative() {

        // Fresh views are created on each load and replace the previous references. Their
        // NativeAdLoaded callbacks are the only places in this class that store a non-null type.
        adMobNativeInstallAdView = new AdMobNativeInstallAdView(activity);
        adMobNativeInstallAdView.setAdMobNativeInstallInterface(new AdMobNativeInstallAdView.AdMobNativeInstallInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.INSTALL_AD);
            }
        });

        adMobContentAdView = new AdMobNativeContentAdView(activity);
        adMobContentAdView.setAdMobNativeContentInterface(new AdMobNativeContentAdView.AdMobNativeContentInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.CONTENT_AD);
            }
        });

        String adMobNativeAd_ID = "ca-app-pub-0000000000000000/0000000000";

        AdLoader.Builder builder = new AdLoader.Builder(activity, adMobNativeAd_ID);
        // The SDK delivers the install ad here and the view is filled in. The type becomes
        // INSTALL_AD only when the install view's callback above fires.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                LogToConsole("----************---------------------> ucitan instal ad iz callback-a za favorite");
                if(adMobNativeInstallAdView != null) {
                    adMobNativeInstallAdView.setNativeAdObject(ad);
                    adMobNativeInstallAdView.populateNativeInstallAdView();
                }
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Clears the type, which notifies NativeAdDestroyed, before filling the content
                // view. CONTENT_AD is stored afterwards only through the content view's callback.
                setLoadedNativeAdType(null);
                LogToConsole("----************---------------------> ucitan content ad iz callback-a za favorite");
                if(adMobContentAdView != null) {
                    adMobContentAdView.setNativeAdObject(ad);
                    adMobContentAdView.populateNativeContentAdView();
                }
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        // This listener handles the request lifecycle, not the ad content: a failure clears the
        // slot, a successful load starts the expiry timer, and leaving the app triggers a reload.
        AdLoader adLoader = builder.withAdListener(new AdListener() {//metode koje se pozivaju u zavisnosti od nacina ucitavanja native-a

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogToConsole("AdLoader onAdFailedToLoad");
                // Clears the slot and notifies NativeAdDestroyed. No reload happens here; the
                // 10-second retry posted by LoadNativeAd takes care of it.
                setLoadedNativeAdType(null);
            }

            @Override
            public void onAdClosed() {
                LogToConsole("AdLoader onAdClosed");
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                LogToConsole("AdLoader onAdLeftApplication");
                super.onAdLeftApplication();

                LoadNativeAd();//ako se otvori link, on nece ni continue te se koristi ovo za postavljanje novog Admob native ad-a
            }

            @Override
            public void onAdOpened() {
                LogToConsole("AdLoader onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                LogToConsole("AdLoader onAdLoaded");
                super.onAdLoaded();

                // Starts the 59-minute expiry count from this load.
                StartInvalidationHandler();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // Runs right after the request is sent, not when it completes, so an expired flag clears
        // as soon as a replacement is requested.
        admobTimedOut = false;
    }

    //**** Glavna metoda
    public void LoadNativeAd() {

        // Clearing first also removes any pending retry, so exactly one retry is pending after
        // this method returns.
        destroyNativeAd();

        LoadAdMobNative();

        refreshHandler.postDelayed(refreshRunnable, 10000);//za slucaj da se ne desi onadloadedfailed callback, da se ne zaglavi vec da se ponovi ucitavanje, postavi runnable tako da poziva loadnativead ako ne dobije na failed, za 10 sekundi
    }

    private void destroyNativeAd() {
        setLoadedNativeAdType(null);
        refreshHandler.removeCallbacks(refreshRunnable);//ako je refresh trigerovan stopiraj trig
    }

    public void onDestroy() {
        StopInvalidationHandler();
        destroyNativeAd();
    }

    private void LogToConsole(String message) {
        if(logEnabled)
            Log.i(LOG_TAG, message);
    }

    /**
     * Scans every network that ConnectivityManager reports and returns true at the first WIFI or
     * MOBILE network that is both connected and available. Returns false when the service is
     * missing or no such network exists.
     */
    public boolean isOnline() {

        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni
                        .getTypeName().equalsIgnoreCase("MOBILE")))
                    if (ni.isConnected() && ni.isAvailable()) {
                        connected = true;
                        break;
                    }
            }
        }

        return connected;
    }

}
