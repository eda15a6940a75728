/*
 * Robolectric tests of the player bar cover tapping rows, play and pause, next and previous,
 * shuffle, the repeat modes, a song's end, playback inside favourites and the volume bar. The
 * playing song is read as the database id stored in default shared preferences, and the player as
 * the static Staticke.bckPlayer, which is null once playback stops. List positions 0 and 1 hold
 * ids 1 and 2, position 2 is the ad slot, and positions 3 to 7 hold ids 3 to 7.
 */
package com.musicapps.music;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.musicapps.music.Domacin.Idle;
import static com.musicapps.music.Domacin.PRIPREMA;
import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.TRAJANJE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Returns -1 when no song id has been stored yet.
     */
    private static int Pustena(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, -1);
    }

    /**
     * Reads the resource id a drawable was made from off its Robolectric shadow, so icons compare
     * directly with R.drawable ids.
     */
    private static int Slika(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row of the list and lets the song prepare. */
    private static void Pusti(MainActivity activity, int pozicija) {
        Red(activity, pozicija).performClick();
        Idle(PRIPREMA);
    }

    @Test
    public void tappingASongLoadsThenPlaysItAndThePlayButtonPausesAndResumes() {
        MainActivity activity = Domacin.Pokreni(true).get();
        // Just after the tap the song is still loading: the bar shows the loop icon and the row's
        // equaliser is already visible.
        Red(activity, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RLzaPlayer).getVisibility());
        assertEquals(R.drawable.ic_loop_black_24dp, Slika(activity, R.id.play_stop_img_btn));
        assertEquals(View.VISIBLE, Red(activity, 0).findViewById(R.id.equilaser).getVisibility());

        Idle(PRIPREMA);
        assertTrue(Staticke.bckPlayer.isPlaying());
        // Position 0 holds database id 1.
        assertEquals(1, Pustena(activity));
        assertEquals(R.drawable.ic_pause_circle_fill_black_48dp, Slika(activity, R.id.play_stop_img_btn));
        View red = Red(activity, 0);
        assertEquals(View.VISIBLE, red.findViewById(R.id.equilaser).getVisibility());
        assertEquals(activity.getColor(R.color.themeMainColor), ((TextView) red.findViewById(R.id.icon_group)).getCurrentTextColor());
        // Rows that are not playing keep their equaliser INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, Red(activity, 1).findViewById(R.id.equilaser).getVisibility());

        activity.findViewById(R.id.play_stop_img_btn).performClick();
        assertFalse(Staticke.bckPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_fill_black_48dp, Slika(activity, R.id.play_stop_img_btn));
        activity.findViewById(R.id.play_stop_img_btn).performClick();
        assertTrue(Staticke.bckPlayer.isPlaying());
        assertEquals(1, Pustena(activity));
        // A tap on the playing song stops it.
        Red(activity, 0).performClick();
        assertNull(Staticke.bckPlayer);

        // A tap on the song that is still loading stops it.
        Red(activity, 1).performClick();
        // The second tap comes before any Idle, so it hits the song while it is still loading.
        Red(activity, 1).performClick();
        assertNull(Staticke.bckPlayer);
        // The default of true makes an absent key fail this check; only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, true));
    }

    @Test
    public void nextAndPreviousGoRoundTheList() {
        MainActivity activity = Domacin.Pokreni(true).get();
        Pusti(activity, 0);
        activity.findViewById(R.id.wrapper_next).performClick();
        // Playing id 1, next gives 2 and previous gives 1. Previous from 1 wraps to 7, and next
        // from 7 wraps back to 1.
        assertEquals(2, Pustena(activity));
        activity.findViewById(R.id.up).performClick();
        assertEquals(1, Pustena(activity));
        activity.findViewById(R.id.up).performClick();
        assertEquals(7, Pustena(activity));
        activity.findViewById(R.id.wrapper_next).performClick();
        assertEquals(1, Pustena(activity));
    }

    @Test
    public void shufflePlaysAnotherSongOfTheList() {
        MainActivity activity = Domacin.Pokreni(true).get();
        Pusti(activity, 0);
        // This view toggles shuffle, and the shuffle icon appears on search_voice_btn.
        activity.findViewById(R.id.video_frame).performClick();
        assertEquals(R.drawable.ic_shuffle_black_36dp, Slika(activity, R.id.search_voice_btn));
        // Over ten presses of next, each new id lies in 1..7 and differs from the one just played.
        for (int i = 0; i < 10; i++) {
            int prethodna = Pustena(activity);
            activity.findViewById(R.id.wrapper_next).performClick();
            assertNotEquals(prethodna, Pustena(activity));
            assertTrue(Pustena(activity) >= 1 && Pustena(activity) <= 7);
        }
    }

    @Test
    public void repeatCyclesOffOneAllOnBothTabs() {
        MainActivity activity = Domacin.Pokreni(true).get();
        // From the starting mode, which is off, three taps go to repeat one, repeat all and back
        // to off, in that order.
        int[] ikonice = {R.drawable.ic_repeat_one_black_36dp, R.drawable.ic_repeat_black_36dp, R.drawable.ic_repeat_grey600_36dp};
        for (int ikonica : ikonice) {
            activity.findViewById(R.id.useLogo).performClick();
            assertEquals(ikonica, Slika(activity, R.id.repeat_img_btn));
        }
        // A fourth tap selects repeat one again, and the mode and its icon carry over to the
        // favourites tab.
        activity.findViewById(R.id.useLogo).performClick();
        activity.findViewById(R.id.favoritesButton).performClick();
        Idle(0);
        assertEquals(R.drawable.ic_repeat_one_black_36dp, Slika(activity, R.id.repeat_img_btn));
    }

    @Test
    public void aSongThatEndsFollowsTheRepeatMode() {
        MainActivity activity = Domacin.Pokreni(true).get();
        activity.findViewById(R.id.useLogo).performClick();
        Pusti(activity, 3);
        // With repeat one, waiting for the song's length plus a new preparation shows id 3 playing
        // again.
        Idle(TRAJANJE + PRIPREMA);
        assertEquals(3, Pustena(activity));
        assertTrue(Staticke.bckPlayer.isPlaying());

        activity.findViewById(R.id.useLogo).performClick();
        Pusti(activity, 7);
        Idle(TRAJANJE);
        // With repeat all, the end of the last song, id 7, moves to id 1; the stored id is checked
        // without waiting for preparation.
        assertEquals(1, Pustena(activity));

        activity.findViewById(R.id.useLogo).performClick();
        Pusti(activity, 6);
        Idle(TRAJANJE + PRIPREMA);
        // With repeat off, id 6 moves on to 7, and when 7 ends no song follows and the player is
        // cleared.
        assertEquals(7, Pustena(activity));
        Idle(TRAJANJE);
        assertNull(Staticke.bckPlayer);
    }

    @Test
    public void aSongStartedFromTheFavouritesGoesOnWithinThem() {
        MainActivity activity = Domacin.Pokreni(true).get();
        // Ids 3 and 5 are marked favourite directly in the database instead of through the dialog.
        activity.bazaUspavanki.setFavorit(3, true);
        activity.bazaUspavanki.setFavorit(5, true);
        activity.findViewById(R.id.favoritesButton).performClick();
        Idle(0);
        Pusti(activity, 0);
        assertEquals(3, Pustena(activity));
        activity.findViewById(R.id.wrapper_next).performClick();
        assertEquals(5, Pustena(activity));
        activity.findViewById(R.id.wrapper_next).performClick();
        // Next stays within the two favourites: 3, then 5, then back to 3.
        assertEquals(3, Pustena(activity));
    }

    @Test
    public void theVolumeBarSetsTheMusicVolume() {
        MainActivity activity = Domacin.Pokreni(true).get();
        Pusti(activity, 0);
        activity.findViewById(R.id.wrapper_volume).performClick();
        // Waits 300 ms after opening the volume control before the icon check.
        Idle(300);
        assertEquals(R.drawable.ic_volume_up_black_36dp, Slika(activity, R.id.volume_img_btn));
        SeekBar bar = activity.findViewById(R.id.search_bar);
        bar.setProgress(3);
        // setProgress from code reports fromUser as false, so the listener is also called by hand
        // with true, as for a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The chosen level reaches both the music stream and the activity's curVolume field.
        assertEquals(3, activity.curVolume);
    }
}
