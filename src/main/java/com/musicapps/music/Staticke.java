package com.musicapps.music;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * State shared by the activity, its fragments and dialogs, and the keys of the values they keep
 * in the default SharedPreferences.
 */
public class Staticke {

    public static MediaPlayer bckPlayer;
    public static AnimationDrawable animacijaSongElementPlay;
    public static MainActivity roditeljfragmenata;
    public static boolean systemIsOnline = true;

    // Also the values of KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE: 0 all songs, 1 favourites.
    public static final int ID_SONGS_FRAGMENT = 0;
    public static final int ID_FAVORITES_FRAGMENT = 1;
    public static final String TAG_SONGS_FRAGMENT = "TAG_SONGS_FRAGMENT";

    public static final String identifikator_pesma_nema_performera = "-";

    public static final String KLJUC_FAZA_UCITAVANJA = "KLJUC_FAZA_UCITAVANJA";
    public static final String KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE = "KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE";
    public static final String KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS = "KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS";
    public static final String KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS = "KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS";
    public static final String KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE = "KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE";
    public static final String KLJUC_REPEAT_MODE = "KLJUC_REPEAT_MODE";
    public static final String KLJUC_SHUFFLE_MODE = "KLJUC_SHUFFLE_MODE";
    public static final String KLJUC_SLEEP_TIMER_AKTIVAN = "KLJUC_SLEEP_TIMER_AKTIVAN";
    // The songs' server address; the string resource adresa_servera is its default.
    public static final String KLJUC_ADRESA_SERVERA = "KLJUC_ADRESA_SERVERA";
}
