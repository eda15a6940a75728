/*
 * Builds the per-song options dialog: a favorite toggle, a download or delete action with an
 * in-progress bar, and an about entry. The song is not passed in. Every handler re-reads its
 * database id from default shared preferences under KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS and
 * loads the record from the host activity's bazaUspavanki, so that preference must be written
 * before the dialog is shown. onCreateView wires the views and sets downloadAllowed, then
 * UpdateujInterface chooses which download row is visible; the activity later drives that same
 * method through the download callbacks. Every close path notifies the activity through
 * UgasenCustomDijalogMoreOptions.
 */
package com.quarevex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;

import java.io.File;

public class DialogCustomMoreOptionsFragment extends DialogFragment {

    Button coliderButtonMoreOptions;
    TextView moreOptionstitle;
    TextView addRemoveFavText;
    TextView download_text;
    LinearLayout downloadLL;
    LinearLayout downloadInProgressLL;
    LinearLayout aboutLL;
    LinearLayout addRemoveFavLL;
    ImageView download_icon;
    ImageView favIcon;
    ProgressBar downloadProgressBar;
    RelativeLayout moreOtionsWrapRL;
    /**
     * Set once in onCreateView from the song's download-allowed flag and read by
     * UpdateujInterface, so it must be assigned before the first UpdateujInterface call; while it
     * is false, a song that is neither downloaded nor downloading shows no download row.
     */
    boolean downloadAllowed = false;

    /**
     * Frameless style over a translucent theme, so only the inflated layout is drawn; it is set in
     * the constructor so it is in place before the dialog is created.
     */
    public DialogCustomMoreOptionsFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }


    /**
     * Stores the title in the arguments bundle under "title"; the framework keeps fragment
     * arguments when it recreates the fragment.
     */
    public static DialogCustomMoreOptionsFragment newInstance(String title) {
        DialogCustomMoreOptionsFragment frag = new DialogCustomMoreOptionsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exo_simple_player_view, container);

        moreOtionsWrapRL = (RelativeLayout) view.findViewById(R.id.media_actions);
        moreOtionsWrapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty: consumes clicks on the dialog body
            }
        });

        // This button closes the dialog through UgasiMoreOptionsView, the same path as the other
        // exits, so the activity is told before the dismissal.
        coliderButtonMoreOptions = (Button) view.findViewById(R.id.colider_btn_more_options);
        coliderButtonMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiMoreOptionsView();
            }
        });
        moreOptionstitle = (TextView) view.findViewById(R.id.middle);
        // TextView only runs marquee scrolling while it is selected, so selecting the title and
        // label lets long text scroll.
        moreOptionstitle.setSelected(true);
        addRemoveFavText = (TextView) view.findViewById(R.id.ad_remove_fav_text);
        addRemoveFavText.setSelected(true);
        favIcon = (ImageView) view.findViewById(R.id.expanded_menu);
        download_icon = (ImageView) view.findViewById(R.id.download_icon);
        download_text = (TextView) view.findViewById(R.id.download_text);
        addRemoveFavLL = (LinearLayout) view.findViewById(R.id.AddFavLL);
        addRemoveFavLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is re-read on each click rather than captured, so the toggle acts on
                // whichever song the preference names at click time; a missing key falls back to
                // id 1.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
                DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
                // Flags are stored as strings: "1" means the song is a favorite, so the click
                // removes it, and any other value adds it.
                if (temp.getFavorit().equals("1")) {
                    // A value of 0, or a missing key, marks a dialog opened from the songs list
                    // and any other value marks the favorites list; this decides which fragment id
                    // UpdateujFavorita receives.
                    if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0)
                    VratiRoditelja().UpdateujFavorita(idUBaziKliknute, false,Staticke.ID_SONGS_FRAGMENT);
                    else
                        VratiRoditelja().UpdateujFavorita(idUBaziKliknute, false,Staticke.ID_FAVORITES_FRAGMENT);
                } else {
                    if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0)
                        VratiRoditelja().UpdateujFavorita(idUBaziKliknute, true,Staticke.ID_SONGS_FRAGMENT);
                    else
                        VratiRoditelja().UpdateujFavorita(idUBaziKliknute, true,Staticke.ID_FAVORITES_FRAGMENT);
                }
                // Opened from the songs list, the dialog stays open and PodesiDijalogMoreOptions
                // redraws the label and icon for the new state, for example turning "add" into
                // "remove".
                if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0) {
                PodesiDijalogMoreOptions(idUBaziKliknute);
                }
                else
                {
                    // Opened from the favorites list, the list is refreshed and the dialog closes
                    // instead of redrawing.
                    VratiRoditelja().UpdateujListuUFavoritesFragmentu();
                    UgasiMoreOptionsView();
                }
            }
        });

        // The first render uses the same preference id as the click handlers, with the same
        // default of 1.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);

        downloadLL = (LinearLayout) view.findViewById(R.id.DownloadLL);
        downloadInProgressLL = (LinearLayout) view.findViewById(R.id.DownloadInProgressLL);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
        // Only "1" enables downloading. downloadLL is shown here, but UpdateujInterface at the end
        // of onCreateView may still swap it for the progress row or hide it.
        if (temp.getSongDownloadAllowed().equals("1")) {
            downloadAllowed = true;
            downloadLL.setVisibility(View.VISIBLE);
        } else {
            downloadAllowed = false;
            downloadLL.setVisibility(View.GONE);
        }
        aboutLL = (LinearLayout) view.findViewById(R.id.AboutLL);
        downloadLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadujBrisiPesmu();
            }
        });

        downloadInProgressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the download of the song the preference currently names; this handler
                // changes no views itself.
                MainActivity roditelj = VratiRoditelja();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roditelj);
                int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
                roditelj.ObustaviDownloadPesme(idUBaziKliknute);
            }
        });

        aboutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpaliAboutView();
            }
        });

        PodesiDijalogMoreOptions(idUBaziKliknute);

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int key, KeyEvent event)
            {
                // Only the key-down half of a back press notifies the activity, so one press
                // reports once.
                if( (key == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) )
                {
                    VratiRoditelja().UgasenCustomDijalogMoreOptions();
                }
                // Returning false leaves the event unconsumed, so the dialog's normal back
                // handling still runs after the activity is notified.
                return false;
            }
        } );
        // Called last because it reads downloadLL, downloadInProgressLL, the progress bar and
        // downloadAllowed, all of which are set above.
        UpdateujInterface();
        return view;
    }

    /**
     * Toggles the local copy of the song: it deletes the copy when the record says it is
     * downloaded and otherwise asks the activity to start a download.
     */
    private void DownloadujBrisiPesmu() {
        MainActivity roditelj = VratiRoditelja();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roditelj);
        int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        DatabaseElementUspavanka temp = roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);

        // The delete path removes the file at the stored local address, clears the downloaded flag
        // in the database, refreshes the list adapters, and then redraws this dialog so the row
        // turns back into download, or is hidden if downloading is not allowed.
        if (temp.getSongDownloaded().equals("1")) {
            //Izbrisi pesmu
            File pomfajl = new File(temp.getLokalnaAdresa());
            if (pomfajl != null)
                pomfajl.delete();

                roditelj.bazaUspavanki.setDownloaded(temp.getID(), false);
                roditelj.RefreshFragmentAdapters();
            UpdateujInterface();
        } else {
            //Skini pesmu
            if (roditelj.isOnline()) {
                // The download starts only when the device is online, and the rows are not changed
                // here; they change when downloadStarted reaches UpdateujInterface. When offline,
                // a short toast is shown instead.
                roditelj.SkiniPesmu(temp.getID());
            } else {
                Toast.makeText(roditelj, roditelj.getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Progress reports can arrive for any song, and only those whose id matches the preference
     * move the bar; for example, progress 40 for id 5 is ignored while the dialog shows id 3.
     */
    public void downloadProgressChanged(int idUbazi, int progress) {
        Log.i("test_pb_download", "downloadProgressChanged u dialogMoreOptions frag, id u bazi = " + idUbazi + " progress = " + progress);
        MainActivity roditelj = VratiRoditelja();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roditelj);
        int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
        if (idUBaziKliknute == idUbazi)
            downloadProgressBar.setProgress(progress);
    }

    /**
     * This and the other status callbacks below use idUbazi only for logging and redraw through
     * UpdateujInterface from the database and activity state.
     */
    public void downloadCanceled(int idUbazi) {
        Log.i("test_pb_download", "downloadCanceled u dialogMoreOptions frag, id u bazi = " + idUbazi);
        UpdateujInterface();
    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi) {
        Log.i("test_pb_download", "downloadProgressFinishedSuccsesfully u dialogMoreOptions frag, id u bazi = " + idUbazi);
        UpdateujInterface();
    }

    public void downloadProgressErrorocured(int idUbazi) {
        Log.i("test_pb_download", "downloadProgressErrorocured u dialogMoreOptions frag, id u bazi = " + idUbazi);
        Log.i("test_pb_download", "Zove updateuj interface indeks u bazi = " + idUbazi);
            UpdateujInterface();
    }

    public void downloadStarted(int idUbazi)
    {
        Log.i("test_pb_download", "downloadStarted u dialogMoreoptions za indeks u bazi = " + idUbazi);
        UpdateujInterface();
    }

    /**
     * Prefers the attached activity. When getActivity() returns null, for example in a callback
     * after detachment, it falls back to the static Staticke.roditeljfragmenata, which every other
     * method here relies on.
     */
    public MainActivity VratiRoditelja()
    {
        MainActivity roditelj = (MainActivity) getActivity();
        if(roditelj == null)
            roditelj = Staticke.roditeljfragmenata;
        return roditelj;
    }

    /**
     * Shared close path: it notifies the activity first, then dismisses with state loss allowed,
     * so the dismissal does not throw when the activity has already saved its state.
     */
    private void UgasiMoreOptionsView()
    {
        VratiRoditelja().UgasenCustomDijalogMoreOptions();
        dismissAllowingStateLoss();
    }

    /**
     * Sets the title from the song name and picks the favorite label and icon from its flag: "1"
     * shows remove with the filled icon, and anything else shows add with the grey icon.
     */
    void PodesiDijalogMoreOptions(int idUBaziKliknute)
    {
        DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
        moreOptionstitle.setText(temp.getIme());
       if(temp.getFavorit().equals("1")){
           addRemoveFavText.setText(getResources().getString(R.string.remove_from_fav));
           favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
       }
        else
       {
           addRemoveFavText.setText(getResources().getString(R.string.add_to_fav));
           favIcon.setImageResource(R.drawable.ic_favorite_grey600_24dp);
       }


    }

    public void UpaliAboutView()
    {
        // The activity opens the about view before this dialog closes itself.
        VratiRoditelja().UpaliAboutView();
        UgasiMoreOptionsView();
    }

    /**
     * Picks one of four row states in priority order, so a downloaded song always offers delete
     * even when downloadAllowed is false. Any exception is caught and leaves the rows as they
     * were.
     */
    public void UpdateujInterface()
    {
        try {
            MainActivity roditelj = VratiRoditelja();
            Log.i("test_pb_download", "Zove updateuj interface 111111");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roditelj);
            int idUBaziKliknute = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
            DatabaseElementUspavanka temp = roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);

            if (temp.getSongDownloaded().equals("1")) {
                Log.i("test_pb_download", "Zove updateuj interface 555555");
                downloadLL.setVisibility(View.VISIBLE);
                downloadInProgressLL.setVisibility(View.GONE);
                download_icon.setImageResource(R.drawable.delete_saved_song_novo);
                download_text.setText(roditelj.getResources().getString(R.string.novo_delete));
            } else if (roditelj.proveriDaLiJeDownloadProgressUToku(idUBaziKliknute)) {
                // While a download is running, the action row is hidden and the bar is shown at
                // the activity's current progress, so a dialog opened mid-download starts at the
                // right value.
                Log.i("test_pb_download", "Zove updateuj interface 22222");
                downloadLL.setVisibility(View.GONE);
                downloadInProgressLL.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(roditelj.VratitrenutniProgress(idUBaziKliknute));
            } else if (downloadAllowed) {
                // When the song is neither downloaded nor downloading, download is offered only if
                // the record allows it.
                Log.i("test_pb_download", "Zove updateuj interface 333333");
                downloadLL.setVisibility(View.VISIBLE);
                downloadInProgressLL.setVisibility(View.GONE);
                download_icon.setImageResource(R.drawable.download_song_novo);
                download_text.setText(roditelj.getResources().getString(R.string.novo_download));
            } else {
                // With nothing to offer, both download rows are hidden.
                downloadLL.setVisibility(View.GONE);
                downloadInProgressLL.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {

        }
    }



}
