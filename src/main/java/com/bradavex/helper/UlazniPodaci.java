/*
 * Holds the package name, the AdMob app and interstitial IDs used by InterstitialHelper, and one
 * NativeAdInitializer entry.
 */
package com.bradavex.helper;

import com.bridenor.NativeAdInitializer;

public class UlazniPodaci {




    public static String packagenameId="com.lullabiessongsandmusic.frenchlullabiesforkids"; //package name of this app

    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_INTERSTITIAL="ca-app-pub-0000000000000000/0000000000";
   public static final NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS={

            new NativeAdInitializer(2,"ca-app-pub-0000000000000000/0000000001")

    };


}
