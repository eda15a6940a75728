package com.musicapps.music;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the device's networks, and what the MediaPlayer
 * shadow is to make of each data source, as a device's decoder would.
 */
public class Domacin {

    /** Each song lasts three minutes and takes half a second to prepare. */
    public static final int TRAJANJE = 180000, PRIPREMA = 500;

    public static ActivityController<MainActivity> Pokreni(boolean mrezaPovezana) {
        Staticke.bckPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRAJANJE, PRIPREMA));
        PostaviMrezu(mrezaPovezana);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A Wi-Fi network that is connected or not, and a mobile one that is not. */
    public static void PostaviMrezu(boolean povezana) {
        Context context = RuntimeEnvironment.getApplication();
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

    /**
     * Lets ms of the clock pass, running the tasks that fall due, at most 100 at one moment: as
     * on a device, the clock moves on (16 ms, a frame) while a task re-posts itself, which the
     * song list does until its equaliser animation reaches its last frame.
     */
    public static void Idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long kraj = SystemClock.uptimeMillis() + ms;
        while (true) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++)
                looper.runOneTask();
            long sada = SystemClock.uptimeMillis(), sledeci = looper.getNextScheduledTaskTime().toMillis();
            if (sada >= kraj)
                return;
            long korak = looper.isIdle() && sledeci > sada ? sledeci - sada : 16;
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(korak, kraj - sada)));
        }
    }

    /** Runs the main looper until the condition holds, for background work such as downloads. */
    public static void Cekaj(BooleanSupplier uslov) throws InterruptedException {
        for (int i = 0; i < 1000 && !uslov.getAsBoolean(); i++) {
            Thread.sleep(10);
            Idle(0);
        }
        if (!uslov.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The row that the song list's adapter makes for a position, with its listeners. */
    public static View Red(Activity activity, int pozicija) {
        ListView lista = activity.findViewById(R.id.listView);
        return lista.getAdapter().getView(pozicija, null, lista);
    }

    /** How many rows the song list shows, its footer left out. */
    public static int Redova(Activity activity) {
        ListView lista = activity.findViewById(R.id.listView);
        return lista.getAdapter().getCount() - lista.getFooterViewsCount();
    }

    /** Taps a row's more-options button and answers the dialog's view. */
    public static View MoreOptions(FragmentActivity activity, int pozicija) {
        Red(activity, pozicija).findViewById(R.id.more_options).performClick();
        Idle(0);
        return Fragment(activity, "more_options").getView();
    }

    public static String Tekst(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Fragment Fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A songs' server on this machine serving the given files in 4 KiB pieces, with a pause
     * after each, set as the app's server address.
     */
    public static HttpServer Server(Map<String, byte[]> fajlovi, long pauzaMs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", razmena -> {
            byte[] sadrzaj = fajlovi.get(razmena.getRequestURI().getPath().substring(1));
            razmena.sendResponseHeaders(sadrzaj == null ? 404 : 200, sadrzaj == null ? -1 : sadrzaj.length);
            if (sadrzaj != null) {
                OutputStream izlaz = razmena.getResponseBody();
                for (int i = 0; i < sadrzaj.length; i += 4096) {
                    izlaz.write(sadrzaj, i, Math.min(4096, sadrzaj.length - i));
                    izlaz.flush();
                    try {
                        Thread.sleep(pauzaMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            razmena.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Staticke.KLJUC_ADRESA_SERVERA, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }
}
