package com.musicapps.music;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the device's networks, and what the MediaPlayer
 * shadow is to make of each data source, as a device's decoder would.
 */
public class Domacin {

    /** Each song lasts three minutes and takes half a second to prepare. */
    public static final int TRAJANJE = 180000, PRIPREMA = 500;

    public static ActivityController<MainActivity> Pokreni(boolean mrezaPovezana) {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRAJANJE, PRIPREMA));
        PostaviMrezu(mrezaPovezana);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A Wi-Fi network that is connected or not, and a mobile one that is not. */
    public static void PostaviMrezu(boolean povezana) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = Mreza(ConnectivityManager.TYPE_WIFI, "WIFI", povezana);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, Mreza(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(povezana ? wifi : null);
    }

    private static NetworkInfo Mreza(int tip, String ime, boolean povezana) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(povezana ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                tip, 0, true, povezana);
        ReflectionHelpers.setField(info, "mTypeName", ime);
        return info;
    }
}
