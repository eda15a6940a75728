/*
 * Creates the database, the download manager, the ad managers and the interstitial helper, then
 * shows the all-songs tab. Playback uses one MediaPlayer in Staticke.bckPlayer and keeps its state
 * in default shared preferences: the current song's ID, a loading flag, repeat, shuffle and the
 * list the song came from, from which the next song is chosen. Events from the player, the
 * download manager, the network receiver and the sleep timer go to whichever tab and dialog
 * currently have a view, through the Prikazan check.
 */
package com.musicapps.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bradavex.helper.InterstitialHelper;
import com.bridenor.HouseAds;
import com.bridenor.NativeAdsFavoritesModel;
import com.bridenor.NativeAdsManager;
import com.download.helper.SongsDownloadManager;
import com.quarevex.DialogCustomAboutFragment;
import com.quarevex.DialogCustomMoreOptionsFragment;
import com.quarevex.DialogCustomNoInternetFragment;
import com.quarevex.DialogCustomSleepTimerFragment;
import com.quarevex.DialogDownloadAllFragment;
import com.quarevex.FavoritesFragment;
import com.quarevex.SongsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The app's one activity: it holds the songs' database and player, shows the two tabs and the
 * dialogs, and passes playback, download and network events on to them.
 */
public class MainActivity extends FragmentActivity {

    public BazaUspavanki bazaUspavanki;
    public ArrayList<DatabaseElementUspavanka> listaUspavanki = new ArrayList<>();
    public int maxVolume;
    public int curVolume;
    public boolean prikaziSeekBar = false;
    public SongsDownloadManager songsDownloadManager;
    /**
     * Static, so other classes reach them without the activity; each onCreate replaces them with
     * new instances.
     */
    public static NativeAdsManager nativeAdsManager;
    public static HouseAds houseAdsManager;
    /** The sleep timer's time in minutes, as chosen in its picker. */
    public int sleepTimerMinuti;

    private NativeAdsFavoritesModel nativeAdsFavoritesModel;
    private InterstitialHelper interstitialHelper;
    private AudioManager audioManager;
    private SongsFragment songsFragment;
    private FavoritesFragment favoritesFragment;
    private DialogCustomMoreOptionsFragment dijalogMoreOptions;
    /**
     * Each flag blocks a second copy of its dialog and is cleared by the matching
     * UgasenCustomDijalog method.
     */
    private boolean dijalogAboutOtvoren, dijalogNoInternetOtvoren, dijalogSleepTimerOtvoren;
    private boolean downloadAllStarted = false;
    /**
     * Counts songs started through PustiPesmu, not those started by PesmaZavrsena when a song
     * ends.
     */
    private int brojPustenihPesama = 0;
    private final Random random = new Random();

    private final Handler sleepTimerHandler = new Handler();
    /**
     * End time on the uptime clock, used only to show the remaining minutes.
     */
    private long sleepTimerKraj;
    private final Runnable sleepTimerIstekao = new Runnable() {
        @Override
        public void run() {
            // Stops playback, then clears the flag and greys the timer icons.
            ZaustaviPesmu();
            UgasiSleepTimer();
        }
    };

    private final BroadcastReceiver promenaMreze = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cached flag is updated before the tabs redraw, since MozeDaSePusti reads it.
            Staticke.systemIsOnline = isOnline();
            if (Prikazan(songsFragment)) songsFragment.OsveziStanjeListeZbogPromeneStanjamreze();
            if (Prikazan(favoritesFragment)) favoritesFragment.OsveziStanjeListeZbogPromeneStanjamreze();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Staticke.roditeljfragmenata = this;
        bazaUspavanki = new BazaUspavanki(this);
        // Must exist before isOnline is called below, because isOnline delegates to it.
        nativeAdsFavoritesModel = new NativeAdsFavoritesModel(this, false);
        Staticke.systemIsOnline = isOnline();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The default is the first entry of the picker's array.
        sleepTimerMinuti = getResources().getIntArray(R.array.sleep_timer_minuti)[0];
        // The timer does not outlive the app: a new start begins with none.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false).apply();

        songsDownloadManager = new SongsDownloadManager(this);
        nativeAdsManager = new NativeAdsManager(this);
        houseAdsManager = new HouseAds(this);
        interstitialHelper = new InterstitialHelper(this, false);
        // Unregistered in onDestroy.
        registerReceiver(promenaMreze, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        UbaciFragmentAllSongs();
        // Posted, so that it runs once the app is shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.CallInterstitial(MainActivity.this, InterstitialHelper.INTERSTITIAL_ON_ENTRY);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        interstitialHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialHelper.onResume();
    }

    @Override
    protected void onPause() {
        interstitialHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        interstitialHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialHelper.onDestroy();
        nativeAdsManager.onDestroy();
        nativeAdsFavoritesModel.onDestroy();
        // Removing the callback keeps a pending timer from stopping the player after the activity
        // is gone.
        sleepTimerHandler.removeCallbacks(sleepTimerIstekao);
        unregisterReceiver(promenaMreze);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.download_all) {
            DialogDownloadAllFragment.newInstance("download_all").show(getSupportFragmentManager(), "download_all");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //---- tabs

    private boolean Prikazan(Fragment fragment) {
        // A fragment counts as shown while it has a view; a replaced tab keeps its reference here
        // but gets no calls once its view is destroyed.
        return fragment != null && fragment.getView() != null;
    }

    public void UbaciFragmentAllSongs() {
        songsFragment = new SongsFragment();
        // replace leaves one tab in the container, and a fresh fragment is made on each switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, songsFragment).commit();
    }

    public void UbaciFragmentFavorites() {
        favoritesFragment = new FavoritesFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, favoritesFragment).commit();
    }

    public void PodesiNizUspavanki(int idFragmenta) {
        // Any ID other than the favourites one loads all songs.
        if (idFragmenta == Staticke.ID_FAVORITES_FRAGMENT)
            listaUspavanki = bazaUspavanki.vratiFavoritUspavanke();
        else
            listaUspavanki = bazaUspavanki.vratiSveUspavanke();
    }

    /** Both tabs redraw their player panel and list. */
    public void OsveziFragmente() {
        if (Prikazan(songsFragment)) songsFragment.Refresh();
        if (Prikazan(favoritesFragment)) favoritesFragment.Refresh();
    }

    public void RefreshFragmentAdapters() {
        if (Prikazan(songsFragment)) songsFragment.UpdateAdapter();
        if (Prikazan(favoritesFragment)) favoritesFragment.UpdateAdapter();
    }

    public void UpdateujKomandniInterfejsRoditelj() {
        if (Prikazan(songsFragment)) songsFragment.RefreshKomandniInterfejsEksterno();
        if (Prikazan(favoritesFragment)) favoritesFragment.RefreshKomandniInterfejsEksterno();
    }

    public void moreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
    }

    public void SetActionBarIconPatch() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.ic_launcher);
        }
    }

    public boolean isOnline() {
        return nativeAdsFavoritesModel.isOnline();
    }

    /** The songs' server address: a setting, with the string adresa_servera as its default. */
    public String AdresaServera() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(Staticke.KLJUC_ADRESA_SERVERA, getString(R.string.adresa_servera));
    }

    //---- playback

    public void PustiPesmu(int id) {
        PokreniPesmu(id);
        // Every sixth song that the user starts may bring an interstitial.
        if (++brojPustenihPesama % 6 == 0)
            interstitialHelper.CallInterstitial(this, InterstitialHelper.INTERSTITIAL_ON_SIX_CLICK);
    }

    private void PokreniPesmu(int id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The loading flag stays true until onPrepared, and NastaviPesmuIliPustiIzPocetka reads it
        // so that a player still preparing is not started by hand.
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, id).putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, true).apply();
        if (Staticke.bckPlayer != null)
            Staticke.bckPlayer.release();
        DatabaseElementUspavanka pesma = bazaUspavanki.VratiUspavankuSaIdjem(id);
        MediaPlayer player = new MediaPlayer();
        Staticke.bckPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
                OsveziFragmente();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ZaustaviPesmu();
                // Returning true marks the error as handled, so the completion listener does not
                // run and no next song starts.
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PesmaZavrsena();
            }
        });
        try {
            // A downloaded song plays from its file, any other streams from the server address
            // plus its file name.
            player.setDataSource(pesma.getSongDownloaded().equals("1") ? pesma.getLokalnaAdresa() : AdresaServera() + pesma.getImeFajla());
            player.prepareAsync();
        } catch (IOException e) {
            ZaustaviPesmu();
            return;
        }
        // Refreshes at once so the tabs show the loading state while preparing.
        OsveziFragmente();
    }

    public void ZaustaviPesmu() {
        if (Staticke.bckPlayer != null) {
            Staticke.bckPlayer.release();
            Staticke.bckPlayer = null;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
        OsveziFragmente();
    }

    public void PauzirajPesmu() {
        // With nothing playing the player is left as it is, but the tabs still redraw.
        if (Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying())
            Staticke.bckPlayer.pause();
        OsveziFragmente();
    }

    /** Resumes the song when the player holds it paused, else starts it from the beginning. */
    public void NastaviPesmuIliPustiIzPocetka(int id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // All four must hold: a player exists, it is not playing, it is not still preparing, and
        // it holds this song; the stored ID defaults to 1.
        if (Staticke.bckPlayer != null && !Staticke.bckPlayer.isPlaying() && !sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false)
                && sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1) == id) {
            Staticke.bckPlayer.start();
            OsveziFragmente();
        } else {
            PustiPesmu(id);
        }
    }

    public void PustiSledecu() {
        int id = VratiSledecuPesmu(1, true);
        // -1 means no playable song in that direction, and playback is left unchanged.
        if (id != -1) PustiPesmu(id);
    }

    public void PustiPrethodnu() {
        int id = VratiSledecuPesmu(-1, true);
        if (id != -1) PustiPesmu(id);
    }

    /** Repeat one plays the song again, repeat all goes round the list, repeat off stops after its last song. */
    private void PesmaZavrsena() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
        // Mode 2 replays the stored ID; mode 1 asks for a step that wraps round, any other value
        // for one that stops at the end. Example: repeat off on the list's last song gives -1, so
        // the player stops.
        int id = repeatMode == 2 ? sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1) : VratiSledecuPesmu(1, repeatMode == 1);
        if (id == -1) ZaustaviPesmu();
        else PokreniPesmu(id);
    }

    /**
     * The ID of the song next to the current one (smer 1) or before it (smer -1) in the list that
     * the song was started from, or -1 when there is none. Shuffle picks a random other song.
     * Offline, songs that are not downloaded are passed over.
     */
    private int VratiSledecuPesmu(int smer, boolean ukrug) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The list is reread from the database, so a favourite removed meanwhile is passed over.
        ArrayList<DatabaseElementUspavanka> lista = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0) == Staticke.ID_FAVORITES_FRAGMENT
                ? bazaUspavanki.vratiFavoritUspavanke() : bazaUspavanki.vratiSveUspavanke();
        int trenutna = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        // Stays -1 when the current song is no longer in the list; a step of 1 then lands on index
        // 0.
        int indeks = -1;
        // Playable songs other than the current one, the pool for shuffle.
        ArrayList<Integer> druge = new ArrayList<>();
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getID() == trenutna) indeks = i;
            else if (MozeDaSePusti(lista.get(i))) druge.add(lista.get(i).getID());
        }
        // Shuffle ignores direction and wrap-around; with no other playable song it falls through
        // to the step search.
        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1 && !druge.isEmpty())
            return druge.get(random.nextInt(druge.size()));
        // Tries each distance up to the list's size, so with wrap-around it may come back to the
        // current song itself when no other is playable.
        for (int k = 1; k <= lista.size(); k++) {
            int i = indeks + smer * k;
            if (!ukrug && (i < 0 || i >= lista.size())) return -1;
            // Maps the index into range: size 5, index 4, step 1 gives 5 → 0; index 0, step -1
            // gives (-1 % 5 + 5) % 5 = 4.
            i = (i % lista.size() + lista.size()) % lista.size();
            if (MozeDaSePusti(lista.get(i))) return lista.get(i).getID();
        }
        return -1;
    }

    private boolean MozeDaSePusti(DatabaseElementUspavanka pesma) {
        // Offline, only songs with a local file can play.
        return Staticke.systemIsOnline || pesma.getSongDownloaded().equals("1");
    }

    public void PodesiVolume(int value, String tag) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        curVolume = value;
    }

    /** Called as an interstitial opens. */
    public void setujDefaultStanje() {
        PauzirajPesmu();
    }

    //---- favourites and dialogs

    public void UpdateujFavorita(int id, boolean dodaj, int idFragmenta) {
        // Only the tab that made the change refreshes its list.
        bazaUspavanki.setFavorit(id, dodaj);
        if (idFragmenta == Staticke.ID_FAVORITES_FRAGMENT) {
            if (Prikazan(favoritesFragment)) favoritesFragment.UpdateujAdapter();
        } else if (Prikazan(songsFragment)) {
            songsFragment.UpdateujAdapter();
        }
    }

    public void UpdateujListuUFavoritesFragmentu() {
        if (Prikazan(favoritesFragment)) favoritesFragment.RefreshListeZaSklanjanjeFavorite();
    }

    public void PrikaziCustomDiajlogMoreOtions() {
        // Non-null while the options dialog is shown; it also receives download events while it
        // has a view.
        if (dijalogMoreOptions == null) {
            dijalogMoreOptions = DialogCustomMoreOptionsFragment.newInstance("more_options");
            dijalogMoreOptions.show(getSupportFragmentManager(), "more_options");
        }
    }

    public void UgasenCustomDijalogMoreOptions() {
        dijalogMoreOptions = null;
    }

    public void UpaliAboutView() {
        if (!dijalogAboutOtvoren) {
            dijalogAboutOtvoren = true;
            DialogCustomAboutFragment.newInstance("about").show(getSupportFragmentManager(), "about");
        }
    }

    public void UgasenCustomDijalogAbout() {
        dijalogAboutOtvoren = false;
    }

    public void UpaliNoInternetDijalog() {
        if (!dijalogNoInternetOtvoren) {
            dijalogNoInternetOtvoren = true;
            DialogCustomNoInternetFragment.newInstance("no_internet").show(getSupportFragmentManager(), "no_internet");
        }
    }

    public void UgasenCustomDijalogNoInternet() {
        dijalogNoInternetOtvoren = false;
    }

    public void PrikaziCustomDiajlogSleepTimer() {
        if (!dijalogSleepTimerOtvoren) {
            dijalogSleepTimerOtvoren = true;
            DialogCustomSleepTimerFragment.newInstance("sleep_timer").show(getSupportFragmentManager(), "sleep_timer");
        }
    }

    public void UgasenCustomDijalogSleepTimer() {
        dijalogSleepTimerOtvoren = false;
    }

    //---- sleep timer

    public void UkljuciSleepTimer() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, true).apply();
        // Example: 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms; the 1000L makes the last
        // product a long.
        long trajanje = sleepTimerMinuti * 60 * 1000L;
        // uptimeMillis is the clock postDelayed measures by, so the shown time agrees with when
        // the runnable fires.
        sleepTimerKraj = SystemClock.uptimeMillis() + trajanje;
        // A restart replaces the pending stop instead of adding a second one.
        sleepTimerHandler.removeCallbacks(sleepTimerIstekao);
        sleepTimerHandler.postDelayed(sleepTimerIstekao, trajanje);
        PostaviIkoniceTimera(R.drawable.ic_timer_black_36dp);
    }

    private void UgasiSleepTimer() {
        sleepTimerHandler.removeCallbacks(sleepTimerIstekao);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false).apply();
        PostaviIkoniceTimera(R.drawable.ic_timer_grey600_36dp);
    }

    private void PostaviIkoniceTimera(int slika) {
        // Both tabs keep their timer icon in a static field; a null one is skipped.
        if (SongsFragment.timer != null) SongsFragment.timer.setImageResource(slika);
        if (FavoritesFragment.timer != null) FavoritesFragment.timer.setImageResource(slika);
    }

    public void PrikaziDijalogSleepTimerUpaljen() {
        // Rounds up to whole minutes: 61,000 ms left gives (61,000 + 59,999) / 60,000 = 2, and
        // 60,000 ms gives 1.
        long preostaloMinuta = (sleepTimerKraj - SystemClock.uptimeMillis() + 59999) / 60000;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.sleep_timer_preostalo, preostaloMinuta))
                .setPositiveButton(R.string.sleep_timer_ugasi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UgasiSleepTimer();
                    }
                })
                .setNegativeButton(R.string.sleep_timer_ostavi, null)
                .show();
    }

    //---- downloads

    public SongsDownloadManager getSongsDownloadManager() {
        return songsDownloadManager;
    }

    public void SkiniPesmu(int id) {
        songsDownloadManager.SkiniPesmu(id);
    }

    public void ObustaviDownloadPesme(int id) {
        songsDownloadManager.ObustaviDownloadPesme(id);
    }

    public boolean proveriDaLiJeDownloadProgressUToku(int id) {
        return songsDownloadManager.proveriDaLiJeDownloadProgressUToku(id);
    }

    public int VratitrenutniProgress(int id) {
        return songsDownloadManager.VratitrenutniProgress(id);
    }

    public boolean isDownloadAllstarted() {
        return downloadAllStarted;
    }

    public void setDownloadAllstarted(boolean started) {
        downloadAllStarted = started;
    }

    public int UkupanBrojPesama() {
        // Each count reads the whole table.
        return bazaUspavanki.vratiSveUspavanke().size();
    }

    public int returnNumberDownloaded() {
        int broj = 0;
        for (DatabaseElementUspavanka pesma : bazaUspavanki.vratiSveUspavanke())
            if (pesma.getSongDownloaded().equals("1")) broj++;
        return broj;
    }

    public int returnNumberOfNotDownloaded() {
        // Two full reads of the table, one for each count.
        return UkupanBrojPesama() - returnNumberDownloaded();
    }

    public void downloadStarted(int id) {
        // Each download event goes to both tabs and to the options dialog, each only while it has
        // a view.
        if (Prikazan(songsFragment)) songsFragment.downloadStarted(id);
        if (Prikazan(favoritesFragment)) favoritesFragment.downloadStarted(id);
        if (Prikazan(dijalogMoreOptions)) dijalogMoreOptions.downloadStarted(id);
    }

    public void downloadProgressChanged(int id, int progress) {
        if (Prikazan(songsFragment)) songsFragment.downloadProgressChanged(id, progress);
        if (Prikazan(favoritesFragment)) favoritesFragment.downloadProgressChanged(id, progress);
        if (Prikazan(dijalogMoreOptions)) dijalogMoreOptions.downloadProgressChanged(id, progress);
    }

    public void downloadProgressFinishedSuccsesfully(int id) {
        if (Prikazan(songsFragment)) songsFragment.downloadProgressFinishedSuccsesfully(id);
        if (Prikazan(favoritesFragment)) favoritesFragment.downloadProgressFinishedSuccsesfully(id);
        if (Prikazan(dijalogMoreOptions)) dijalogMoreOptions.downloadProgressFinishedSuccsesfully(id);
    }

    public void downloadProgressErrorocured(int id) {
        if (Prikazan(songsFragment)) songsFragment.downloadProgressErrorocured(id);
        if (Prikazan(favoritesFragment)) favoritesFragment.downloadProgressErrorocured(id);
        if (Prikazan(dijalogMoreOptions)) dijalogMoreOptions.downloadProgressErrorocured(id);
    }

    public void downloadCanceled(int id) {
        if (Prikazan(songsFragment)) songsFragment.downloadCanceled(id);
        if (Prikazan(favoritesFragment)) favoritesFragment.downloadCanceled(id);
        if (Prikazan(dijalogMoreOptions)) dijalogMoreOptions.downloadCanceled(id);
    }
}
