/*
 * Robolectric tests of the song list's ad slot and of the interstitial's timing, each starting
 * MainActivity through Domacin.Pokreni with Wi-Fi connected or not. The first test checks what
 * position 2 holds online and offline and what tapping it does. The second test reads the time the
 * app saves under KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD to tell whether an ad was shown after a
 * run of next-song taps.
 */
package com.musicapps.music;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.musicapps.music.Domacin.Idle;
import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.Tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theAdSlotShowsTheNativeAdOnlineAndTheHouseAdOffline() {
        ActivityController<MainActivity> controller = Domacin.Pokreni(true);
        View red = Red(controller.get(), 2);
        // In the ad slot the song content stays hidden and only the ad views show.
        assertEquals(View.GONE, red.findViewById(R.id.rootView).getVisibility());
        assertEquals("ca-app-pub-0000000000000000/0000000001", Tekst(red, R.id.ad_headline));
        assertEquals(controller.get().getString(R.string.ad_mark), Tekst(red, R.id.ad_mark));
        // A song row recycled for the ad slot starts no song when tapped.
        ListView lista = controller.get().findViewById(R.id.listView);
        // Passing row 0 as convertView makes the adapter rebind a song row as the ad slot; because
        // Pokreni cleared bckPlayer, a null player afterwards shows that no song started.
        lista.getAdapter().getView(2, Red(controller.get(), 0), lista).performClick();
        assertNull(Staticke.bckPlayer);
        controller.pause().stop().destroy();

        MainActivity activity = Domacin.Pokreni(false).get();
        red = Red(activity, 2);
        // Offline there is no native ad, so no headline view is built.
        assertNull(red.findViewById(R.id.ad_headline));
        View houseAd = ((ViewGroup) red.findViewById(R.id.native_ad_wrapper)).getChildAt(0);
        ArrayList<View> tekst = new ArrayList<>();
        houseAd.findViewsWithText(tekst, activity.getString(R.string.house_ad_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tekst.size());
        assertEquals(View.VISIBLE, red.findViewById(R.id.native_ad_wrapper).getVisibility());
        // The house ad is the wrapper's first child, and tapping it asks the system to view the
        // more_apps_url address.
        houseAd.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.more_apps_url), intent.getDataString());
    }

    @Test
    public void theInterstitialOpensOnEntryAndOnTheSixthSongOnlyAfter30Seconds() {
        MainActivity activity = Domacin.Pokreni(true).get();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String kljuc = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
        // 0 if nothing has been saved yet.
        long pre = sp.getLong(kljuc, 0);
        Idle(1000);
        long posleUlaza = sp.getLong(kljuc, 0);
        // The ad shown on entry saves a time more than 30000 ms past the earlier value.
        assertTrue(posleUlaza - pre > 30000);

        // Six skips within the first 30 seconds of entry must leave the saved time unchanged.
        for (int i = 0; i < 6; i++)
            activity.findViewById(R.id.wrapper_next).performClick();
        Idle(1000);
        assertEquals(posleUlaza, sp.getLong(kljuc, 0));

        Idle(30000);
        // After 30 more seconds of test clock, five further skips still show no ad; the sixth
        // does.
        for (int i = 0; i < 5; i++)
            activity.findViewById(R.id.wrapper_next).performClick();
        Idle(1000);
        assertEquals(posleUlaza, sp.getLong(kljuc, 0));
        activity.findViewById(R.id.wrapper_next).performClick();
        Idle(1000);
        // About 33000 ms of clock pass through Idle after posleUlaza is read, so a newly saved
        // time exceeds it by more than 30000.
        assertTrue(sp.getLong(kljuc, 0) > posleUlaza + 30000);
    }
}
