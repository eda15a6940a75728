/*
 * Runs song downloads one after another: requests join a first-in, first-out queue, PokreniSledecu
 * starts the head only while nothing runs, and Zavrseno, posted back by the worker, clears the
 * running slot and starts the next. The worker thread writes no field of the manager itself; its
 * progress values and final result reach progresUToku and uToku only through runnables posted to
 * the main looper. Cancelling sets a flag that the worker reads between reads of the stream.
 */
package com.download.helper;

import android.os.Handler;
import android.os.Looper;

import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * A queue of song IDs, downloaded one at a time on a thread of their own from the songs' server
 * into each song's local address. Start, progress, success, error and cancel are reported to
 * the activity on the main thread. A song is written to a ".part" file first, which is renamed
 * on success and deleted after an error or a cancel.
 */
public class SongsDownloadManager {

    private final MainActivity roditelj;
    /**
     * Bound to the main looper, so posted progress and completion code runs on the UI thread
     * whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Integer> red = new LinkedList<>();
    /**
     * The download now running, or null when idle; only one exists at a time, because
     * PokreniSledecu returns while it is set.
     */
    private Preuzimanje uToku;
    private int progresUToku;

    public SongsDownloadManager(MainActivity roditelj) {
        this.roditelj = roditelj;
    }

    public void SkiniPesmu(int id) {
        // A song already queued or still running is not added twice; one whose running download
        // was cancelled may be queued again and starts after the cancelled one ends.
        if (!proveriDaLiJeDownloadProgressUToku(id)) {
            red.add(id);
            PokreniSledecu();
        }
    }

    public void ObustaviDownloadPesme(int id) {
        // The Integer cast selects remove(Object); remove(int) would treat the ID as a list index.
        // A queued song is reported cancelled at once, a running one only when its thread stops
        // and Zavrseno sees the flag.
        if (red.remove((Integer) id))
            roditelj.downloadCanceled(id);
        else if (uToku != null && uToku.id == id)
            uToku.prekinuto = true;
    }

    /**
     * The dropped queued songs get no cancel report; only the running one, if any, is reported
     * later through Zavrseno.
     */
    public void PrekiniDownloadSvihPesama() {
        red.clear();
        if (uToku != null)
            uToku.prekinuto = true;
    }

    /** True while the song is queued or downloading, and not cancelled. */
    public boolean proveriDaLiJeDownloadProgressUToku(int id) {
        return red.contains(id) || (uToku != null && uToku.id == id && !uToku.prekinuto);
    }

    public int VratitrenutniProgress(int id) {
        // 0 for every song that is not the running one, queued songs included.
        return uToku != null && uToku.id == id ? progresUToku : 0;
    }

    private void PokreniSledecu() {
        // Leaves the queue untouched while a download runs; Zavrseno calls this again once it
        // ends.
        if (uToku != null || red.isEmpty())
            return;
        int id = red.removeFirst();
        DatabaseElementUspavanka pesma = roditelj.bazaUspavanki.VratiUspavankuSaIdjem(id);
        // The URL is the server address with the file name appended directly, and the target is
        // the song's local address.
        uToku = new Preuzimanje(id, roditelj.AdresaServera() + pesma.getImeFajla(), new File(pesma.getLokalnaAdresa()));
        progresUToku = 0;
        new Thread(uToku).start();
        roditelj.downloadStarted(id);
    }

    /** Runs on the main thread when a download has ended in any way. */
    private void Zavrseno(Preuzimanje preuzimanje, boolean uspesno) {
        // Cleared before reporting, so listeners that query this manager see the song as no longer
        // running.
        uToku = null;
        // A flagged run is reported as cancelled even if its data arrived in full.
        if (preuzimanje.prekinuto) {
            roditelj.downloadCanceled(preuzimanje.id);
        } else if (uspesno) {
            roditelj.bazaUspavanki.setDownloaded(preuzimanje.id, true);
            roditelj.downloadProgressFinishedSuccsesfully(preuzimanje.id);
        } else {
            roditelj.downloadProgressErrorocured(preuzimanje.id);
        }
        PokreniSledecu();
    }

    private class Preuzimanje implements Runnable {
        final int id;
        final String adresa;
        final File fajl;
        volatile boolean prekinuto = false;

        Preuzimanje(int id, String adresa, File fajl) {
            this.id = id;
            this.adresa = adresa;
            this.fajl = fajl;
        }

        @Override
        public void run() {
            // Data goes to the song's path plus ".part", e.g. a.mp3.part, so a partial file never
            // sits at the song's own address.
            File deo = new File(fajl.getPath() + ".part");
            boolean uspesno = false;
            try {
                HttpURLConnection veza = (HttpURLConnection) new URL(adresa).openConnection();
                // Any status other than 200 is handled as an error.
                if (veza.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + veza.getResponseCode());
                // -1 when the server sends no length; progress then stays at 0 for the whole
                // download.
                long ukupno = veza.getContentLength();
                try (InputStream ulaz = veza.getInputStream(); OutputStream izlaz = new FileOutputStream(deo)) {
                    byte[] bafer = new byte[8192];
                    long procitano = 0;
                    int n, zadnjiProgres = -1;
                    // The flag is checked before each read, so a cancel takes effect within one 8
                    // KB block.
                    while (!prekinuto && (n = ulaz.read(bafer)) != -1) {
                        izlaz.write(bafer, 0, n);
                        procitano += n;
                        // Example: with 200,000 bytes in all, 8,192 read gives 819,200 / 200,000 =
                        // 4. Only a changed value is posted, so there is one post per percentage
                        // step, not per block.
                        int progres = ukupno > 0 ? (int) (procitano * 100 / ukupno) : 0;
                        if (progres != zadnjiProgres)
                            JaviProgres(zadnjiProgres = progres);
                    }
                }
                veza.disconnect();
                // A cancel seen after the loop still fails the run, and a failed rename counts as
                // an error too.
                uspesno = !prekinuto && deo.renameTo(fajl);
            } catch (IOException greska) {
                // An error is reported below, with uspesno false.
            }
            // After a successful rename the .part file no longer exists; otherwise this removes
            // the partial data.
            deo.delete();
            final boolean rezultat = uspesno;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Zavrseno(Preuzimanje.this, rezultat);
                }
            });
        }

        private void JaviProgres(final int progres) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress posted by a download that has since finished or been replaced is
                    // dropped.
                    if (uToku == Preuzimanje.this) {
                        progresUToku = progres;
                        roditelj.downloadProgressChanged(id, progres);
                    }
                }
            });
        }
    }
}
