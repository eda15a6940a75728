/*
 * Stand-in for the Google Mobile Ads SDK (not the real service): only the members this app calls.
 * A load answers later on the main looper: it fails when the device has no connected network,
 * and succeeds otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, String applicationId) {
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
