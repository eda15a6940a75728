/*
 * Robolectric tests drive the more-options dialog and the about panel through clicks, window touch
 * events and back key presses, then check dialog texts, the favourites tab and the player. The
 * first test adds rows 3 and 5 to the favourites. It checks that a second tap opens no duplicate
 * dialog and that the outside area and the back key each close the dialog. It then removes one
 * favourite on the favourites tab and plays the other with real touches. The second test compares
 * the performer views in the about panel for rows 0 and 1. Each test starts its own activity and
 * reads playback through the static Staticke.bckPlayer.
 */
package com.musicapps.music;

import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.DialogCustomMoreOptionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.musicapps.music.Domacin.Idle;
import static com.musicapps.music.Domacin.MoreOptions;
import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.Redova;
import static com.musicapps.music.Domacin.Tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Opens the more-options dialog for the row, taps its about entry and waits with Idle(0)
     * before looking the panel up by its tag, then returns that fragment's view.
     */
    private static View About(MainActivity activity, int pozicija) {
        MoreOptions(activity, pozicija).findViewById(R.id.AboutLL).performClick();
        Idle(0);
        return Domacin.Fragment(activity, "about").getView();
    }

    /** A tap on the list's first row through the window, as a finger's on a device. */
    private static void Dodir(MainActivity activity) {
        // Takes the list's first child, so the tap lands on whatever row sits at the top; in the
        // test this is the single favourite left.
        View red = ((ListView) activity.findViewById(R.id.listView)).getChildAt(0);
        int[] xy = new int[2];
        // Window coordinates are used because the events go to the decor view, the window's root,
        // rather than to the row itself.
        red.getLocationInWindow(xy);
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, so they form one gesture. The point is 100 pixels in from
        // the row's left edge and at its vertical middle; a row at window y 200 with height 96 is
        // hit at y 248.
        for (int akcija : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, akcija, xy[0] + 100, xy[1] + red.getHeight() / 2f, 0));
        Idle(0);
    }

    @Test
    public void addingAndRemovingAFavouriteThroughMoreOptions() {
        MainActivity activity = Domacin.Pokreni(true).get();
        View dijalog = MoreOptions(activity, 3);
        // This title is expected again later as the first row of the favourites tab.
        assertEquals("Fais dodo, Colas mon p'tit frère", Tekst(dijalog, R.id.middle));
        assertEquals(activity.getString(R.string.add_to_fav), Tekst(dijalog, R.id.ad_remove_fav_text));

        // Adding keeps the dialog open and flips its own label and icon, so the same dialog view
        // is checked again.
        dijalog.findViewById(R.id.AddFavLL).performClick();
        assertEquals(activity.getString(R.string.remove_from_fav), Tekst(dijalog, R.id.ad_remove_fav_text));
        assertEquals(R.drawable.ic_favorite_black_24dp,
                shadowOf(((ImageView) dijalog.findViewById(R.id.expanded_menu)).getDrawable()).getCreatedFromResId());
        // A second tap on more options opens no second dialog; a tap outside the body closes it.
        Red(activity, 3).findViewById(R.id.more_options).performClick();
        Idle(0);
        // Counts more-options dialog fragments by type, not by tag, so a second instance under any
        // tag would also be counted.
        long dijaloga = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogCustomMoreOptionsFragment).count();
        assertEquals(1, dijaloga);
        dijalog.findViewById(R.id.colider_btn_more_options).performClick();
        Idle(0);
        assertNull(Domacin.Fragment(activity, "more_options"));

        // Row 5 becomes the second favourite.
        MoreOptions(activity, 5).findViewById(R.id.AddFavLL).performClick();
        DialogFragment otvoren = (DialogFragment) Domacin.Fragment(activity, "more_options");
        // Both down and up are sent, since a dialog acts on the back key at its up event.
        otvoren.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        otvoren.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Idle(0);
        assertNull(Domacin.Fragment(activity, "more_options"));

        activity.findViewById(R.id.favoritesButton).performClick();
        Idle(0);
        // The two favourites keep full-list order: row 3 before row 5.
        assertEquals(2, Redova(activity));
        assertEquals("Fais dodo, Colas mon p'tit frère", Tekst(Red(activity, 0), R.id.icon_group));

        // On the favourites tab the toggle removes the song and the dialog closes itself, unlike
        // the add above. The remaining row is the one added from row 5.
        MoreOptions(activity, 0).findViewById(R.id.AddFavLL).performClick();
        Idle(0);
        assertNull(Domacin.Fragment(activity, "more_options"));
        assertEquals(1, Redova(activity));
        assertEquals("À la claire fontaine", Tekst(Red(activity, 0), R.id.icon_group));

        // A finger's tap on the favourite plays it, a second one stops it.
        Dodir(activity);
        Idle(Domacin.PRIPREMA);
        assertTrue(Staticke.bckPlayer.isPlaying());
        Dodir(activity);
        // Stopping sets the static player to null rather than leaving it paused.
        assertNull(Staticke.bckPlayer);
    }

    @Test
    public void aboutShowsThePerformerRowsOnlyForASongWithAPerformer() {
        MainActivity activity = Domacin.Pokreni(true).get();
        View about = About(activity, 0);
        // Choosing about also closes the more-options dialog.
        assertNull(Domacin.Fragment(activity, "more_options"));
        assertEquals("Au clair de la lune", Tekst(about, R.id.about_title_txt));
        // Row 0 has no performer, so the label and the value are both GONE rather than empty.
        assertEquals(View.GONE, about.findViewById(R.id.performer_label).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.performer_txt).getVisibility());
        assertEquals("Traditional, 18th century France", Tekst(about, R.id.autor_txt));
        assertEquals("Public domain", Tekst(about, R.id.licence_txt));
        // getUrls counts URL spans, so each of these two texts must hold exactly one link.
        assertEquals(1, ((TextView) about.findViewById(R.id.website_txt)).getUrls().length);
        assertEquals(1, ((TextView) about.findViewById(R.id.item_touch_helper_previous_elevation)).getUrls().length);
        about.findViewById(R.id.colider_btn_about).performClick();
        Idle(0);
        assertNull(Domacin.Fragment(activity, "about"));

        about = About(activity, 1);
        assertEquals(View.VISIBLE, about.findViewById(R.id.performer_label).getVisibility());
        assertEquals("Music box", Tekst(about, R.id.performer_txt));
        // isShown also requires every ancestor to be visible, so the whole row is on screen.
        assertTrue(about.findViewById(R.id.performer_txt).isShown());
    }
}
