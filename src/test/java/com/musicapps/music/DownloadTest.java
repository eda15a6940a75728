/*
 * Robolectric tests of downloading songs from a local HTTP server that Domacin.Server starts and
 * writes into the app's preferences as the server address. Pokreni fills fajlovi with random bytes
 * for each song in the database and can leave songs out, which makes the server answer 404 for
 * them. The tests cover a single download and its deletion, a cancel and a missing file,
 * download-all with pause, resume and delete-all, and the list and dialogs while offline. Cekaj
 * polls background work, and Idle runs the UI updates it posts.
 */
package com.musicapps.music;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.stream.IntStream;

import static com.musicapps.music.Domacin.Cekaj;
import static com.musicapps.music.Domacin.Idle;
import static com.musicapps.music.Domacin.MoreOptions;
import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.Tekst;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Shared with the server's handler, so it also gives the tests the expected bytes of each
     * file.
     */
    private final Map<String, byte[]> fajlovi = new HashMap<>();
    private HttpServer server;

    /** The songs' server, serving every song but those left out. */
    private MainActivity Pokreni(long pauzaMs, int... izostavljene) throws Exception {
        MainActivity activity = Domacin.Pokreni(true).get();
        // A fixed seed gives the same sizes and contents on every run.
        Random random = new Random(7);
        for (DatabaseElementUspavanka pesma : activity.bazaUspavanki.vratiSveUspavanke()) {
            // 40000–59999 bytes, so 10 to 15 pieces of 4096 bytes; at a 20 ms pause a 40000-byte
            // file takes about 200 ms.
            byte[] sadrzaj = new byte[40000 + random.nextInt(20000)];
            random.nextBytes(sadrzaj);
            fajlovi.put(pesma.getImeFajla(), sadrzaj);
        }
        // Removing a file only after every song was added leaves the server with no file for that
        // song.
        for (int id : izostavljene)
            fajlovi.remove(activity.bazaUspavanki.VratiUspavankuSaIdjem(id).getImeFajla());
        server = Domacin.Server(fajlovi, pauzaMs);
        return activity;
    }

    @After
    public void Zaustavi() {
        // The server is null if Pokreni failed before creating it.
        if (server != null)
            server.stop(0);
    }

    private static File Fajl(MainActivity activity, int id) {
        return new File(activity.bazaUspavanki.VratiUspavankuSaIdjem(id).getLokalnaAdresa());
    }

    @Test
    public void aSongDownloadsFromTheServerAndIsDeletedAgain() throws Exception {
        MainActivity activity = Pokreni(0);
        View dijalog = MoreOptions(activity, 0);
        dijalog.findViewById(R.id.DownloadLL).performClick();
        // The progress bar shows as soon as the download is requested, before any bytes arrive.
        assertEquals(View.VISIBLE, Red(activity, 0).findViewById(R.id.progressBar).getVisibility());

        Cekaj(() -> activity.bazaUspavanki.isDownloaded(1));
        // Song 1 is the one in row 0; the saved file must match the served bytes exactly.
        assertArrayEquals(fajlovi.get("au_clair_de_la_lune.mp3"), Files.readAllBytes(Fajl(activity, 1).toPath()));
        View red = Red(activity, 0);
        assertEquals(R.drawable.ic_cloud_done_black_36dp, shadowOf(red.findViewById(R.id.rednibroj_txt).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, red.findViewById(R.id.progressBar).getVisibility());
        assertEquals(activity.getString(R.string.novo_delete), Tekst(dijalog, R.id.download_text));

        // The second tap deletes at once: the checks follow without idling the looper.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        assertFalse(Fajl(activity, 1).exists());
        assertFalse(activity.bazaUspavanki.isDownloaded(1));
        assertNull(Red(activity, 0).findViewById(R.id.rednibroj_txt).getBackground());
        assertEquals(activity.getString(R.string.novo_download), Tekst(dijalog, R.id.download_text));
    }

    @Test
    public void theManagerLeavesNoFileAfterACancelOrAnError() throws Exception {
        // A 20 ms pause per piece keeps song 1 downloading long enough to cancel; song 2 is left
        // off the server.
        MainActivity activity = Pokreni(20, 2);
        View dijalog = MoreOptions(activity, 0);
        dijalog.findViewById(R.id.DownloadLL).performClick();
        // Waiting for some progress makes the cancel hit a transfer that is under way.
        Cekaj(() -> activity.VratitrenutniProgress(1) > 0);
        assertEquals(View.VISIBLE, dijalog.findViewById(R.id.DownloadInProgressLL).getVisibility());
        dijalog.findViewById(R.id.DownloadInProgressLL).performClick();
        // Done only when no download is running and the partial file is gone from the files
        // directory.
        Cekaj(() -> !activity.proveriDaLiJeDownloadProgressUToku(1) && activity.getFilesDir().list().length == 0);
        Idle(100);
        assertFalse(activity.bazaUspavanki.isDownloaded(1));
        assertEquals(0, activity.getFilesDir().listFiles().length);
        assertEquals(View.VISIBLE, dijalog.findViewById(R.id.DownloadLL).getVisibility());

        // Song 2 is not on the server.
        dijalog.findViewById(R.id.colider_btn_more_options).performClick();
        // Called directly because the dialog was closed; the server answers 404 for song 2.
        activity.SkiniPesmu(2);
        Cekaj(() -> !activity.proveriDaLiJeDownloadProgressUToku(2));
        assertFalse(activity.bazaUspavanki.isDownloaded(2));
        assertEquals(0, activity.getFilesDir().listFiles().length);
        // Row 1 is song 2; its progress bar must be hidden again after the failure.
        assertEquals(View.GONE, Red(activity, 1).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void downloadAllStartsPausesFinishesAndDeletes() throws Exception {
        MainActivity activity = Pokreni(10);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.download_all));
        Idle(0);
        View dijalog = Domacin.Fragment(activity, "download_all").getView();
        // Seven songs in the database, none downloaded yet.
        assertEquals("0/7", Tekst(dijalog, R.id.number_of_songs));
        assertEquals(activity.getString(R.string.start_download), Tekst(dijalog, R.id.download_text));

        dijalog.findViewById(R.id.DownloadLL).performClick();
        Idle(300);
        assertEquals(activity.getString(R.string.pause_download), Tekst(dijalog, R.id.download_text));
        Cekaj(() -> activity.returnNumberDownloaded() >= 1);
        // The same button now pauses.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Idle(300);
        // Also waits for the .part files of the downloads that were interrupted to be removed.
        Cekaj(() -> IntStream.rangeClosed(1, 7).noneMatch(activity::proveriDaLiJeDownloadProgressUToku)
                && activity.getFilesDir().list((d, n) -> n.endsWith(".part")).length == 0);
        Idle(200);
        int skinuto = activity.returnNumberDownloaded();
        // The pause came after at least one song finished but before all seven did.
        assertTrue(skinuto >= 1 && skinuto < 7);
        assertEquals(skinuto + "/7", Tekst(dijalog, R.id.number_of_songs));
        assertEquals(activity.getString(R.string.continue_download), Tekst(dijalog, R.id.download_text));

        dijalog.findViewById(R.id.DownloadLL).performClick();
        Idle(300);
        Cekaj(() -> activity.returnNumberDownloaded() == 7);
        Idle(200);
        assertEquals("7/7", Tekst(dijalog, R.id.number_of_songs));
        assertEquals(activity.getString(R.string.all_songs_downloaded), Tekst(dijalog, R.id.download_text));
        // One file per song and nothing left over from the pause.
        assertEquals(7, activity.getFilesDir().list().length);

        // Deleting all empties the files directory and resets the count.
        dijalog.findViewById(R.id.DeleteLL).performClick();
        Idle(200);
        assertEquals(0, activity.getFilesDir().list().length);
        assertEquals("0/7", Tekst(dijalog, R.id.number_of_songs));
    }

    @Test
    public void offlineTheListPutsDownloadedSongsFirstAndMasksTheOthers() throws Exception {
        MainActivity activity = Pokreni(0);
        // Song 3 is downloaded so that something can play offline.
        activity.SkiniPesmu(3);
        Cekaj(() -> activity.bazaUspavanki.isDownloaded(3));
        Red(activity, 4).performClick();
        // Lets the 500 ms preparation that Domacin gives every song finish.
        Idle(Domacin.PRIPREMA);

        Domacin.PostaviMrezu(false);
        // The broadcast makes the app read the new network state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Idle(0);
        assertFalse(Staticke.systemIsOnline);
        // Song 3 now comes first because it is the only one downloaded.
        assertEquals("Fais dodo, Colas mon p'tit frère", Tekst(Red(activity, 0), R.id.icon_group));
        // The list_item view is hidden on the downloaded row and shown over row 1, which is not
        // downloaded.
        assertEquals(View.GONE, Red(activity, 0).findViewById(R.id.list_item).getVisibility());
        assertEquals(View.VISIBLE, Red(activity, 1).findViewById(R.id.list_item).getVisibility());
        // Song 4 was playing and is not downloaded: it stops and the downloaded song 3 plays.
        assertEquals(3, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 0));

        // Downloading offline only shows the no-internet toast.
        MoreOptions(activity, 1).findViewById(R.id.DownloadLL).performClick();
        assertEquals(activity.getString(R.string.nema_interneta), ShadowToast.getTextOfLatestToast());
        Domacin.Fragment(activity, "more_options").getView().findViewById(R.id.colider_btn_more_options).performClick();

        // Tapping a masked row opens the no_internet dialog.
        Red(activity, 1).findViewById(R.id.list_item).performClick();
        Idle(0);
        View dijalog = Domacin.Fragment(activity, "no_internet").getView();
        // Its search button opens the Wi-Fi settings and closes the dialog.
        dijalog.findViewById(R.id.search_go_btn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Idle(0);
        assertNull(Domacin.Fragment(activity, "no_internet"));
        Red(activity, 1).findViewById(R.id.list_item).performClick();
        Idle(0);
        assertNotNull(Domacin.Fragment(activity, "no_internet"));
        // The OK button closes it as well.
        Domacin.Fragment(activity, "no_internet").getView().findViewById(R.id.ok_button).performClick();
        Idle(0);
        assertNull(Domacin.Fragment(activity, "no_internet"));

        // Download all, offline: nothing starts.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.download_all));
        Idle(0);
        dijalog = Domacin.Fragment(activity, "download_all").getView();
        // Offline the download-all button starts nothing: it only shows the toast, keeps the
        // continue label and leaves line1 invisible.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Idle(400);
        assertEquals(activity.getString(R.string.nema_interneta), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.continue_download), Tekst(dijalog, R.id.download_text));
        assertEquals(View.INVISIBLE, dijalog.findViewById(R.id.line1).getVisibility());
    }
}
