/*
 * Robolectric tests cover the sleep timer's picker of six choices with its set and cancel buttons,
 * the alert shown while a timer runs, and the stop when time runs out. Whether a timer is on is
 * read from a flag in default shared preferences, false when absent. The timer button's icon is
 * black while on and grey while off. Both tests choose row 2, the 15-minute choice.
 */
package com.musicapps.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.musicapps.music.Domacin.Idle;
import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.Tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private static boolean Aktivan(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);
    }

    private static int Ikonica(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.timer_img_btn)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the picker, chooses the row and presses set or cancel. */
    private static void Izaberi(MainActivity activity, int red, int dugme) {
        activity.findViewById(R.id.wrapper_timer).performClick();
        Idle(0);
        View dijalog = Domacin.Fragment(activity, "sleep_timer").getView();
        ListView lista = dijalog.findViewById(R.id.sleeplistView);
        assertEquals(6, lista.getAdapter().getCount());
        // getView with no view to reuse builds a fresh row, so the second call shows the checked
        // state held by the list rather than by the clicked view.
        View izabran = lista.getAdapter().getView(red, null, lista);
        izabran.performClick();
        assertTrue(((android.widget.Checkable) lista.getAdapter().getView(red, null, lista)).isChecked());
        // Only row 2 is ever chosen here, so the expected label is fixed at 15 minutes.
        assertEquals("15 min", ((android.widget.TextView) izabran).getText().toString());
        // The button is either set (the view with id search_edit_frame) or cancel, and either one
        // closes the picker.
        dijalog.findViewById(dugme).performClick();
        Idle(0);
        assertNull(Domacin.Fragment(activity, "sleep_timer"));
    }

    @Test
    public void aTimerThatRunsOutStopsTheSong() {
        MainActivity activity = Domacin.Pokreni(true).get();
        Red(activity, 0).performClick();
        Idle(Domacin.PRIPREMA);
        Izaberi(activity, 2, R.id.search_edit_frame);
        assertTrue(Aktivan(activity));
        assertEquals(R.drawable.ic_timer_black_36dp, Ikonica(activity));

        // One second before the 15 minutes are up the song still plays; the last second stops it,
        // clears the flag and greys the icon.
        Idle(15 * 60 * 1000 - 1000);
        assertTrue(Staticke.bckPlayer.isPlaying());
        Idle(1000);
        assertNull(Staticke.bckPlayer);
        assertFalse(Aktivan(activity));
        assertEquals(R.drawable.ic_timer_grey600_36dp, Ikonica(activity));
    }

    @Test
    public void aRunningTimerShowsItsMinutesAndTurnsOff() {
        MainActivity activity = Domacin.Pokreni(true).get();
        Izaberi(activity, 2, R.id.cancel_timer_btn);
        assertFalse(Aktivan(activity));

        Izaberi(activity, 2, R.id.search_edit_frame);
        // After 5 of the 15 minutes, a tap on the timer shows an alert instead of the picker,
        // reporting 15 - 5 = 10 minutes left.
        Idle(5 * 60 * 1000);
        activity.findViewById(R.id.wrapper_timer).performClick();
        AlertDialog upaljen = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sleep_timer_preostalo, 10), shadowOf(upaljen).getMessage().toString());
        upaljen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle(0);
        assertFalse(Aktivan(activity));
        assertEquals(R.drawable.ic_timer_grey600_36dp, Ikonica(activity));
        // Waiting past the former end time leaves the flag off, so turning the timer off also
        // drops its pending stop.
        Idle(10 * 60 * 1000);
        assertFalse(Aktivan(activity));

        // The flag does not outlive the app: a new start begins with no timer.
        Izaberi(activity, 2, R.id.search_edit_frame);
        assertFalse(Aktivan(Domacin.Pokreni(true).get()));
    }
}
