/*
 * Shows AdMob interstitials for a host activity and keeps at least 30 seconds between them. The
 * constructor sets a last-ad time far enough back that the first check passes, then starts a load.
 * CallInterstitial decides for each location whether to show a fresh ad or request another. The
 * listener drives the shared state: opening sets interstitialShown, closing clears it 500 ms later
 * and stores the close time in default SharedPreferences. Each successful load starts a 59-minute
 * timer that marks the ad stale.
 */
package com.bradavex.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.musicapps.music.MainActivity;

public class InterstitialHelper {
    private final String LOG_TAG="interstitial_helper_log";


    private boolean logEnabled=false;


    /**
     * Preference key for the epoch-millisecond time of the last close; the constructor overwrites
     * it on every construction.
     */
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD="KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    private SharedPreferences sp;


    private final long MIN_TIME_BETWEEN_ADS=30*1000;//minimum time in milliseconds between two interstitials

    public static final String INTERSTITIAL_ON_ENTRY="INTERSTITIAL_ON_ENTRY";
    public static final String INTERSTITIAL_ON_SIX_CLICK="INTERSTITIAL_ON_SIX_CLICK";

  private InterstitialAd ad_mob_interstitialAd;


    /**
     * Time after a successful load (59 minutes) at which the loaded ad counts as stale; while
     * admobTimedOut is set, the ad is reloaded instead of shown.
     */
    long timeForAdmobInvalidation=59*60*1000;
    boolean admobTimedOut=false;

    /**
     * Created with the constructing thread's Looper, so the helper must be built on a thread that
     * has one, such as the main thread.
     */
    Handler handlerForAdmobInvalidation=new Handler();
    Runnable runnableForAdmobInvalidation=new Runnable() {
        @Override
        public void run() {
            admobTimedOut=true;
        }
    };


    /**
     * Set by the first entry call; the six-click location shows nothing until this is true.
     */
    private boolean interstitialOnEntryCalled=false;
    private boolean interstitialOnNonEntryLocationCalled=false;

    public InterstitialHelper(Activity activityHolder, boolean logEnabled) {
        this.logEnabled=logEnabled;

        LogToConsole("----> Interstitial helper initialized");

        activityInstance=activityHolder;

        interstitialShown=false;



        // Puts the last-ad time 30 100 ms in the past, so a call right away sees a 30 100 ms gap,
        // which is above the 30 000 ms minimum.
        long currentTime=System.currentTimeMillis();
        sp= PreferenceManager.getDefaultSharedPreferences(activityInstance);
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime-MIN_TIME_BETWEEN_ADS-100).apply();


        loadInterstitialsOnStart();
    }

    /**
     * Removes any pending timeout before posting, so repeated loads keep one timer that counts
     * from the latest load.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    private void StopInvalidationHandler(){
        try{handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);}catch (Exception e){}

    }




    private boolean interstitialShown=false;

    /**
     * True comes from onAdOpened and resets the host through MainActivity.setujDefaultStanje, so
     * the activity must be a MainActivity. False comes 500 ms after close and stamps the time the
     * gap check measures from.
     */
    private void setInterstitialShown(boolean shown) {

        interstitialShown = shown;
        if(shown)
            ((MainActivity) activityInstance).setujDefaultStanje();
        else{

            long currentTime=System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime).apply();
        }

    }

    public Activity activityInstance=null;



    private void loadInterstitialsOnStart(){
        loadGoogleAdmobInterstitial();
    }



    /**
     * The first call initializes MobileAds, creates the ad and attaches the listener; later calls
     * reuse it. A request is sent when nothing is loaded or loading, or when the loaded ad has
     * timed out, which replaces it and clears the flag.
     */
    final void loadGoogleAdmobInterstitial(){

        LogToConsole("----> AdMOb loading....");

        if(ad_mob_interstitialAd ==null){
            MobileAds.initialize(activityInstance, UlazniPodaci.ADMOB_APP_ID);
            ad_mob_interstitialAd =new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId(UlazniPodaci.ADMOB_INTERSTITIAL);
            setListenersForAdMobInterstitial();
        }
        boolean alreadyLoading=ad_mob_interstitialAd.isLoading();
        boolean alreadyLoaded=ad_mob_interstitialAd.isLoaded();



        if(admobTimedOut||(!alreadyLoading&&!alreadyLoaded)){


            // Marks the request for child-directed treatment.
            AdRequest request = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

            ad_mob_interstitialAd.loadAd(request);

            admobTimedOut=false;
        }

    }

    private void setListenersForAdMobInterstitial() {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogToConsole("----> Ad mob loaded");

                StartInvalidationHandler();

            }

            @Override
            public void onAdOpened() {
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");


            }

            @Override
            public void onAdClosed() {
                // The shown flag is cleared 500 ms later, so calls during that delay are still
                // refused; the reload starts at once.
                Handler hn=new Handler();

                hn.postDelayed(new InterstitialHelperShowDelay(), 500);

                LogToConsole("----> Ad mob closed");
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                LogToConsole("----> Ad mob failed to load");

            }
        });
    }


    /**
     * Location is compared with equals, so it must not be null. The entry location ignores the
     * time gap. The six-click location also needs an earlier entry call and more than 30 000 ms
     * since the last close: with a close at 100 000 and a call at 125 000, the 25 000 ms gap skips
     * it. Other locations do nothing. Without a fresh loaded ad, a load is started instead.
     */
    public void CallInterstitial(Activity activity, String location){

        LogToConsole("----> Interstitial helper CallInterstitial called for location "+location);


        if(!interstitialShown&&activityInstance!=null&&activity!=null){
            long currentTime=System.currentTimeMillis();

            // The default applies only if the key is absent, since the constructor always writes
            // it.
            long timeWhenActivityShowedLastAd=sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTime-MIN_TIME_BETWEEN_ADS-100);

            long difrenceInTimeBetweenLastShownAdAndCurrent=currentTime-timeWhenActivityShowedLastAd;
            LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: "+difrenceInTimeBetweenLastShownAdAndCurrent);


            if(location.equals(INTERSTITIAL_ON_ENTRY)){
                interstitialOnEntryCalled=true;

                if(ad_mob_interstitialAd!=null&&ad_mob_interstitialAd.isLoaded()&&!admobTimedOut){
                    ad_mob_interstitialAd.show();
                }else{
                    loadGoogleAdmobInterstitial();
                }
            }else{
                if(location.equals(INTERSTITIAL_ON_SIX_CLICK)&&difrenceInTimeBetweenLastShownAdAndCurrent>MIN_TIME_BETWEEN_ADS&&interstitialOnEntryCalled){
                    interstitialOnNonEntryLocationCalled=true;

                    if(ad_mob_interstitialAd!=null&&ad_mob_interstitialAd.isLoaded()&&!admobTimedOut){
                        ad_mob_interstitialAd.show();
                    }else{
                        loadGoogleAdmobInterstitial();
                    }


                }

            }

        }else{
            LogToConsole("----> Interstitial helper can't show interstitial");

            if(interstitialShown){
                LogToConsole("----> Interstitial is allready shown");
            }else  if(activityInstance==null){
                LogToConsole("----> Activity instance for interstitial helper is null");
            }else if(activity==null){
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }


        }
    }


    final void LogToConsole(String stringForLog){
        if(logEnabled)
            Log.w(LOG_TAG,stringForLog);
    }

    private class InterstitialHelperShowDelay implements Runnable {
        @Override
        public void run() {
            setInterstitialShown(false);
        }
    }

    public  void onStart(){

    }

    public  void onStop(){

    }

    public  void onPause(){

    }

    public  void onResume(){

    }

    /**
     * Cancels the timeout and drops the activity, after which CallInterstitial only logs.
     */
    public void onDestroy(){

        LogToConsole("----> Interstitial helper onDestroy called");
        StopInvalidationHandler();
        activityInstance=null;
    }
}
