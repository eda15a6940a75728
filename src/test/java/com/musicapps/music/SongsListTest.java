/*
 * Robolectric tests check the song list against the raw data file, search by part of a name, the
 * tab switch and the more-apps button. Each row shows the first field of a data-file line and is
 * numbered from 1 by its list position. Position 2 is a hidden ad row, so seven songs make eight
 * rows.
 */
package com.musicapps.music;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.musicapps.music.Domacin.Red;
import static com.musicapps.music.Domacin.Redova;
import static com.musicapps.music.Domacin.Tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsListTest {

    @Test
    public void startListsTheDataFileSongsWithTheAdSlotAtPosition2() throws Exception {
        MainActivity activity = Domacin.Pokreni(true).get();
        List<String> imena = new ArrayList<>();
        // The path is relative to the working directory, so the test reads the file only when run
        // from the module root; the name is the text before the first '|'.
        for (String linija : Files.readAllLines(Paths.get("src/main/res/raw/uspavanke.txt")))
            imena.add(linija.split("\\|")[0]);
        // A null at index 2 stands for the ad row and pushes later names one place down.
        imena.add(2, null);

        assertEquals(imena.size(), Redova(activity));
        for (int i = 0; i < imena.size(); i++) {
            View red = Red(activity, i);
            if (imena.get(i) == null) {
                assertEquals(View.GONE, red.findViewById(R.id.rootView).getVisibility());
            } else {
                assertEquals(imena.get(i), Tekst(red, R.id.icon_group));
                // Numbers count the ad slot too: the song at position 3 shows 4.
                assertEquals(Integer.toString(i + 1), Tekst(red, R.id.rednibroj_txt));
            }
        }
    }

    @Test
    public void searchFiltersByPartOfTheNameInAnyCase() {
        MainActivity activity = Domacin.Pokreni(true).get();
        activity.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchBar).getVisibility());
        EditText pretraga = activity.findViewById(R.id.editTxtSB);

        // The upper-case query matches the lower-case 'lune' in the title, so matching ignores
        // case.
        pretraga.setText("LUNE");
        assertEquals(1, Redova(activity));
        assertEquals("Au clair de la lune", Tekst(Red(activity, 0), R.id.icon_group));

        pretraga.setText("xyz");
        assertEquals(0, Redova(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing_found).getVisibility());
        assertEquals(activity.getString(R.string.nothing_found_label), Tekst(activity.getWindow().getDecorView(), R.id.nothing_found));

        // An empty query restores all eight rows and hides the message as INVISIBLE, not GONE.
        pretraga.setText("");
        assertEquals(8, Redova(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nothing_found).getVisibility());
    }

    @Test
    public void tabsSwitchAndMoreAppsOpensTheStorePage() {
        MainActivity activity = Domacin.Pokreni(true).get();
        activity.findViewById(R.id.favoritesButton).performClick();
        Domacin.Idle(0);
        // The favourites tab is empty at a fresh start.
        assertEquals(0, Redova(activity));
        assertEquals(activity.getColor(R.color.tabTextColorPrimary),
                ((android.widget.TextView) activity.findViewById(R.id.favorites_tab_txt_id)).getCurrentTextColor());

        activity.findViewById(R.id.allSongsButton).performClick();
        Domacin.Idle(0);
        assertEquals(8, Redova(activity));

        activity.findViewById(R.id.moreAppsButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.more_apps_url), intent.getDataString());
        // A second null read shows that the button started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
