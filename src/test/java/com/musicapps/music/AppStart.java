package com.musicapps.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the app's Android host: mvn -B test -Dtest=AppStart.
 * It does the host's part only (Domacin: a connected Wi-Fi network, and what the MediaPlayer
 * shadow makes of each data source), launches MainActivity, prints the rows that the song list shows and writes
 * a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Domacin.Pokreni(true).get();

        View ekran = activity.getWindow().getDecorView();
        Bitmap slika = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(slika));
        try (FileOutputStream izlaz = new FileOutputStream("target/screenshot.png")) {
            slika.compress(Bitmap.CompressFormat.PNG, 100, izlaz);
        }
        System.out.println("Screenshot: target/screenshot.png");

        ListView lista = activity.findViewById(R.id.listView);
        for (int i = 0; i < lista.getAdapter().getCount() - lista.getFooterViewsCount(); i++) {
            View red = lista.getAdapter().getView(i, null, lista);
            if (red.findViewById(R.id.rootView).getVisibility() == View.VISIBLE)
                System.out.println(((TextView) red.findViewById(R.id.rednibroj_txt)).getText() + ". "
                        + ((TextView) red.findViewById(R.id.icon_group)).getText());
            else if (red.findViewById(R.id.ad_headline) != null)
                System.out.println("   [Ad] " + ((TextView) red.findViewById(R.id.ad_headline)).getText());
            else
                System.out.println("   [house ad]");
        }
    }
}
