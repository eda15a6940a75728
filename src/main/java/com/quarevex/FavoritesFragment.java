/*
 * Shows a song list built by the hosting MainActivity for Staticke.ID_FAVORITES_FRAGMENT in a
 * ListView, with a search box that filters it, tab buttons and a player command bar (play/pause,
 * previous, next, shuffle, repeat, sleep timer and volume). Nearly every user action is passed on
 * to the activity obtained through VratiRoditelja. Playback state is shared with the activity
 * through default SharedPreferences (current song id, loading flag, shuffle and repeat modes,
 * sleep timer flag) and through static fields of Staticke such as bckPlayer and systemIsOnline.
 * onCreateView finds all views and attaches the listeners, so it must run before onResume, Refresh
 * or any method that touches those view fields. RefreshListeNaOsnovuTerminnaPretrage rebuilds
 * listaZaAdapter, ListAdapterSongs draws each row from it while reading playback and download
 * state at bind time, and the activity pushes later changes in through Refresh, the download
 * callbacks and the command-interface methods.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class FavoritesFragment extends Fragment {

    /**
     * List that shows listaZaAdapter through la. returnListItemView also looks in it to find the
     * row views that are currently on screen.
     */
    ListView lv;
    /**
     * Static, so it belongs to the class and not to one fragment. Each onCreateView replaces it,
     * so it always points at the adapter of the most recently created view. Refresh and the
     * download callbacks call notifyDataSetChanged on it without a null check, so they need
     * onCreateView to have run first.
     */
    public static ListAdapterSongs la;

    /**
     * rootview is overwritten by every getView call, so it only holds the root of the row bound
     * last.
     */
    RelativeLayout rootview,searchButton,allSongsButton,favoritesButton,searchBar;
    RelativeLayout moreAppsButton;

    ImageView playStopDugme,loopIcon,tabIndikatorAllSongs,tabIndikatorFavorites,tabIndicatorSearch;
    ImageView buttonNextImageView;
    RelativeLayout NoFavWrap;
    TextView playTxt,songsTabTxt,favoritesTabTxt,search_label_tx;
    /**
     * Static player command bar. onCreateView shows it only if bckPlayer is already playing, and a
     * tap on a row also shows it. UpaliVolumeBar and UgasiVolumeBar slide it up and down to reveal
     * or hide the volume bar.
     */
    public static RelativeLayout komandniWrappParent;
    /**
     * Static sleep-timer icon. onResume switches it between the grey and black drawables to match
     * the KLJUC_SLEEP_TIMER_AKTIVAN preference.
     */
    public static ImageView timer;

    ImageView repeatImage, shuffleImage;
    private EditText editTextSB;

    public SeekBar volControl;
    private Button leadBoltColiderBtn;
    /**
     * Rows the adapter shows. Each refresh replaces it with a new list, and getCount and getView
     * read the field itself, so the adapter sees the new list as soon as notifyDataSetChanged
     * runs. Adapter positions are indexes into this list.
     */
    ArrayList<DatabaseElementUspavanka> listaZaAdapter;


    LinearLayout wrapperTimer,wrapperShuffle,wrapperRepeat,wrapperVolumeBar,wrapperPrevious,wrapperNext;
    ImageView volumeImgBtn;
    RelativeLayout volBarWrappParent;
    View divider;
    int height;

    /**
     * Together with volumePostavljenNaVrh this records where the command bar rests: exactly one of
     * the two is true at rest. Both are false while a slide animation runs, so clicks on
     * wrapperVolumeBar do nothing until it ends. onCreateView sets this one to true, so the first
     * click raises the bar.
     */
    boolean volumePostavljenNaDno =false;
    boolean volumePostavljenNaVrh =false;

    /**
     * Default preferences, set in onCreateView and again in onResume. The sleep-timer click
     * listener reads the timer flag from it.
     */
    SharedPreferences sp;

    /**
     * Starts with an empty list so getCount returns 0 if the adapter is asked for rows before the
     * first refresh.
     */
    public FavoritesFragment() {
        listaZaAdapter = new ArrayList<>();
    }
    /**
     * Runs after onCreateView, so timer, editTextSB and loopIcon are already assigned. It syncs
     * the timer icon, drops any search text, rebuilds the list and lets the activity update its
     * action bar.
     */
    @Override
    public void onResume() {
        sp =PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // false, the default when the key is missing, selects the grey icon. true selects the
        // black one.
        boolean alarmUpaljen = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,false);
        if(!alarmUpaljen)
        {
            timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
        }
        else
        {
            timer.setImageResource(R.drawable.ic_timer_black_36dp);
        }
        // Clearing the search box means the fragment always comes back showing the unfiltered
        // list.
        editTextSB.setText("");
        // null takes the no-filter branch, the same one an empty string would take.
        RefreshListeNaOsnovuTerminnaPretrage(null);
        VratiRoditelja().SetActionBarIconPatch();

        super.onResume();
    }

    /**
     * Rebuilds listaZaAdapter from the activity's listaUspavanki, keeping only songs whose getIme
     * contains sq (case-insensitive). When offline, downloaded songs are moved to the front. It
     * then redraws the rows and, if needed, moves playback off a song that cannot play offline.
     */
    private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence sq) {
        // The activity must load its array for this fragment first, because the loops below read
        // listaUspavanki right afterwards.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);
        listaZaAdapter = new ArrayList<>();
        // Insert position for the next downloaded song when offline. Downloaded songs keep their
        // relative order at the front, and the other songs are appended after them.
        int indeksDownloadovane = 0;
        // A null or empty term shows every song, and loopIcon gets a different drawable than when
        // a filter is active.
        if(sq==null||(sq!=null&&  sq.toString().equals("")))
        {
            loopIcon.setImageResource(R.drawable.notification_template_icon_low_bg);
            Log.i("test_visibility","prolaz 3");
            for(int i = 0; i< VratiRoditelja().listaUspavanki.size();i++)
            {
                // Online, songs keep the activity's order. Offline with A ("0"), B ("1") and C
                // ("1"): A is appended giving [A], B is inserted at 0 giving [B, A], C is inserted
                // at 1 giving [B, C, A].
                if(Staticke.systemIsOnline)
                {
                    listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                }
                else
                {
                    if(VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1"))
                    {
                        listaZaAdapter.add(indeksDownloadovane++, VratiRoditelja().listaUspavanki.get(i));
                    }
                    else
                    {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                }

            }
        }
        else
        {
            loopIcon.setImageResource(R.drawable.notification_tile_bg);
            for(int i = 0; i< VratiRoditelja().listaUspavanki.size();i++)
            {
                // Pattern.quote makes the search text match literally, so characters such as "."
                // or "(" typed by the user are not treated as regex syntax.
                Pattern p = Pattern.compile(Pattern.quote(sq.toString()), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(VratiRoditelja().listaUspavanki.get(i).getIme());
                // find matches anywhere in the name. For example "moon" matches "Blue Moonlight"
                // because CASE_INSENSITIVE is set.
                if(m.find())
                {
                    Log.i("test_visibility","prolaz 1 za indeks "+i);
                    if(Staticke.systemIsOnline)
                    {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                    else
                    {
                        if(VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1"))
                        {
                            listaZaAdapter.add(indeksDownloadovane++, VratiRoditelja().listaUspavanki.get(i));
                        }
                        else
                        {
                            listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                        }
                    }
                }
                else
                {
                    Log.i("test_visibility","prolaz 2 za indeks "+i);
                }
            }

        }


        // la is null until onCreateView creates the adapter. After that, this makes the rows
        // redraw from the new list.
        if(la!=null)
        {
            la.notifyDataSetChanged();

        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

        // Defaults to database id 1 when no song has been recorded as current.
        int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);

        DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);
        // When offline, if the player is playing a song whose downloaded flag is "0", it is
        // stopped and the activity moves on with PustiSledecu.
        if(!Staticke.systemIsOnline&&Staticke.bckPlayer!=null
                &&Staticke.bckPlayer.isPlaying()&&temp.getSongDownloaded().equals("0"))
        {
            VratiRoditelja().ZaustaviPesmu();
            VratiRoditelja().PustiSledecu();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's list must be loaded before the adapter created below is first asked for
        // rows.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);
        //-------------------------------------------------------------------------------------------------------//

        View rootViewz = inflater.inflate(R.layout.fragment_songs, container, false);

        divider = rootViewz.findViewById(R.id.disableHome);
        leadBoltColiderBtn = (Button) rootViewz.findViewById(R.id.leadbolt_colider_btn);

        //-------------------------------------------------------------------------------------------------------//
        volControl = (SeekBar) rootViewz.findViewById(R.id.search_bar);
        // Volume steps come from the activity, so progress values map directly onto PodesiVolume
        // levels.
        volControl.setMax(VratiRoditelja().maxVolume);

        volBarWrappParent = (RelativeLayout)rootViewz.findViewById(R.id.volume_bar_wrapper);
        komandniWrappParent = (RelativeLayout)rootViewz.findViewById(R.id.RLzaPlayer);

        // Visibility is set only when playing. Otherwise the bar keeps whatever visibility the
        // layout gives it.
        if(Staticke.bckPlayer!=null&&Staticke.bckPlayer.isPlaying())
        {
            komandniWrappParent.setVisibility(View.VISIBLE);
        }

        volumePostavljenNaDno=true;
        final Handler handler = new Handler();

        // Posted to the main looper, so the initial volume is applied on a later pass, after this
        // method has returned the view.
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });

        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser)
            {

                // Only changes made by the user are sent to the activity. The programmatic
                // setProgress above is not fed back as a volume change.
                if(fromUser)
                {
                    VratiRoditelja().PodesiVolume(progress,Staticke.TAG_SONGS_FRAGMENT);
                }
            }
        });
        playTxt = (TextView)rootViewz.findViewById(R.id.playTxt);
        playStopDugme = (ImageView) rootViewz.findViewById(R.id.play_stop_img_btn);
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().prikaziSeekBar =true;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                boolean fazaUcitavanjuToku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);

                int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
                if(fazaUcitavanjuToku)
                {

                    VratiRoditelja().ZaustaviPesmu();
                    playTxt.setText(R.string.pause_text_label);
                }
                else
                {
                    if(IsBckPlayerPlaying())
                    {
                        VratiRoditelja().PauzirajPesmu();
                        playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
                        playTxt.setText(R.string.pause_text_label);
                    }
                    else
                    {
                        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();
                        VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
                        playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
                        playTxt.setText(R.string.play);
                    }
                }

            }
        });

        wrapperTimer = (LinearLayout)rootViewz.findViewById(R.id.wrapper_timer);
        timer = (ImageView) rootViewz.findViewById(R.id.timer_img_btn);
        sp =PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

        // If no sleep timer is active, the dialog to set one opens. Otherwise the activity's
        // dialog for the running timer is shown.
        wrapperTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean alarmUpaljen = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,false);
                if(!alarmUpaljen)
                {
                    UpaliSleepTimerView();
                }
                else
                {
                    VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();
                }

            }
        });


        wrapperShuffle = (LinearLayout) rootViewz.findViewById(R.id.video_frame);
        wrapperShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);

                // Switches shuffle between 0 and 1, and any other stored value goes back to 0.
                // Turning shuffle on also resets repeat mode 2 to 0, so shuffle and repeat mode 2
                // are never on together after this click.
                switch (shuffleMode)
                {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 1).apply();
                        int repeatModRoidlje = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
                        if(repeatModRoidlje==2)
                        {
                            sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();
                        }
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();

                        break;
                    default:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                }
                // Repaints both icons, because either preference may have changed.
                UpdateujKomandniInterfejs();
            }
        });

        shuffleImage = (ImageView) rootViewz.findViewById(R.id.search_voice_btn);
        volumeImgBtn = (ImageView) rootViewz.findViewById(R.id.volume_img_btn);

        wrapperRepeat = (LinearLayout)rootViewz.findViewById(R.id.useLogo);
        wrapperRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int repeytMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

                // Repeat goes around 0 -> 2 -> 1 -> 0, and unknown values reset to 0. Entering
                // mode 2 turns shuffle off, mirroring the shuffle listener above.
                switch (repeytMode)
                {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,2).apply();
                        int shuffleModRoidlje = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
                        if(shuffleModRoidlje==1)
                        {
                            sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                        }
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();
                        break;
                    case 2:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 1).apply();
                        break;
                    default:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();
                }
                UpdateujKomandniInterfejs();
            }
        });
        repeatImage = (ImageView) rootViewz.findViewById(R.id.repeat_img_btn);

        loopIcon = (ImageView)rootViewz.findViewById(R.id.listMode);

        wrapperVolumeBar = (LinearLayout)rootViewz.findViewById(R.id.wrapper_volume);
        // Raises the command bar if it is resting at the bottom and lowers it if it is resting at
        // the top. During a slide both flags are false, so the click is ignored.
        wrapperVolumeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volumePostavljenNaDno)
                    UpaliVolumeBar();
                else if(volumePostavljenNaVrh)
                    UgasiVolumeBar();
            }
        });

        wrapperPrevious = (LinearLayout) rootViewz.findViewById(R.id.up);
        wrapperPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VratiRoditelja().PustiPrethodnu();
            }
        });


        wrapperNext = (LinearLayout) rootViewz.findViewById(R.id.wrapper_next);
        wrapperNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VratiRoditelja().PustiSledecu();
            }
        });

        //-------------------------------------------------------------------------------------------------------//
        NoFavWrap = (RelativeLayout) rootViewz.findViewById(R.id.NoFavWrap);
        NoFavWrap.setVisibility(View.INVISIBLE);

        tabIndikatorAllSongs = (ImageView) rootViewz.findViewById(R.id.tabIndicatorAllSongs);
        tabIndikatorFavorites = (ImageView)rootViewz.findViewById(R.id.spacer);
        songsTabTxt = (TextView)rootViewz.findViewById(R.id.shutter);
        favoritesTabTxt = (TextView)rootViewz.findViewById(R.id.favorites_tab_txt_id);
        songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
        favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
        tabIndikatorFavorites.setImageResource(R.drawable.exo_controls_fastforward);

        tabIndicatorSearch = (ImageView) rootViewz.findViewById(R.id.src_atop);
        searchBar = (RelativeLayout) rootViewz.findViewById(R.id.searchBar);
        lv = (ListView) rootViewz.findViewById(R.id.listView);
        moreAppsButton = (RelativeLayout) rootViewz.findViewById(R.id.moreAppsButton);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().moreApps();
            }
        });

        playStopDugme = (ImageView) rootViewz.findViewById(R.id.play_stop_img_btn);

        // Three cases: while a song is loading the tap stops it, while playing it pauses, and
        // otherwise it resumes or restarts the stored current song. Button icons and labels are
        // not changed here, only by Refresh.
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                boolean fazaUcitavanjuToku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);

                int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
                if(fazaUcitavanjuToku)
                {

                    VratiRoditelja().ZaustaviPesmu();
                }
                else
                {
                    if(IsBckPlayerPlaying())
                    {
                        VratiRoditelja().PauzirajPesmu();
                    }
                    else
                    {
                        // Records 1 as the KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE value before the
                        // activity starts playback, the same value a row tap writes.
                        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
                        VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
                    }
                }
            }
        });


        allSongsButton = (RelativeLayout) rootViewz.findViewById(R.id.allSongsButton);
        // Asks the activity to switch fragments, then picks the indicator drawable from the
        // indicator's current visibility.
        allSongsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UbaciFragmentAllSongs();

                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)
                    tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_inactive);
                else
                    tabIndikatorAllSongs.setImageResource(R.drawable.exo_controls_rewind);
            }
        });
        favoritesButton = (RelativeLayout) rootViewz.findViewById(R.id.favoritesButton);
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UbaciFragmentFavorites();

                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)
                    tabIndikatorFavorites.setImageResource(R.drawable.exo_controls_next);
                else
                    tabIndikatorFavorites.setImageResource(R.drawable.exo_controls_fastforward);
            }


        });
        loopIcon = (ImageView)rootViewz.findViewById(R.id.listMode);
        search_label_tx = (TextView) rootViewz.findViewById(R.id.scrollView);
        searchButton = (RelativeLayout) rootViewz.findViewById(R.id.searchButton);
        // Toggles the search bar between GONE and VISIBLE and recolors the label and indicator to
        // match, primary color when open and secondary when closed.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(searchBar.getVisibility()==View.VISIBLE)
                {

                    searchBar.setVisibility(View.GONE);
                    search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
                    tabIndicatorSearch.setImageResource(R.drawable.exo_controls_previous);
                }
                else
                {

                    searchBar.setVisibility(View.VISIBLE);
                    search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
                    tabIndicatorSearch.setImageResource(R.drawable.exo_controls_play);
                }
            }
        });
        // A fresh adapter for each created view replaces the static la.
        la = new ListAdapterSongs();
        lv.setAdapter(la);

        // Adds a 400 px footer in the row background color, giving blank space below the last row
        // so it can scroll up past the bottom 400 px of the list.
        View v = new  View(VratiRoditelja());
        AbsListView.LayoutParams relativeParams = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 400);
        v.setLayoutParams(relativeParams);
        v.setBackgroundColor(getResources().getColor(R.color.standard_list_item_background_color_novo));
        lv.addFooterView(v);
        buttonNextImageView =  (ImageView)rootViewz.findViewById(R.id.next_img_btn);
        buttonNextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().PustiSledecu();
            }
        });

        editTextSB = (EditText) rootViewz.findViewById(R.id.editTxtSB);
        // Every edit refilters at once by calling RefreshListeNaOsnovuTerminnaPretrage with the
        // full current text.
        editTextSB.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test_visibility","vrednost textedita je "+s);
                RefreshListeNaOsnovuTerminnaPretrage(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Consumes only Enter key-downs, hiding the soft keyboard and dropping focus. Every other
        // key returns false so the EditText still handles it.
        editTextSB.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean enterPrekoEdit = false;
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    enterPrekoEdit = true;


                    InputMethodManager inputManager = (InputMethodManager)
                            VratiRoditelja().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(VratiRoditelja().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    editTextSB.clearFocus();
                }
                return enterPrekoEdit;
            }
        });

        // Syncs the play button, the row highlights and the shuffle and repeat icons with the
        // player and preference state as it is now.
        Refresh();
        UpdateujKomandniInterfejs();
        return rootViewz;
    }

    private void SetDividerHeight(int velicina) {
        if(divider!=null)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            lp.height= velicina;
            divider.setLayoutParams(lp);
        }
    }

    /**
     * Returns false when no player exists yet, so callers can test without a null check of their
     * own.
     */
    private boolean IsBckPlayerPlaying() {
        boolean pusten = false;
        if(Staticke.bckPlayer!=null)
        {
            if(Staticke.bckPlayer.isPlaying())
            {
                pusten =true;
            }
        }
        return pusten;
    }

    /**
     * getActivity returns null when the fragment is not attached to an activity. In that case the
     * static Staticke.roditeljfragmenata is returned instead, so callbacks that arrive while
     * detached still reach an activity.
     */
    public MainActivity VratiRoditelja() {
        MainActivity rod =(MainActivity) getActivity();
        if(rod ==null)
        {
            rod =Staticke.roditeljfragmenata;
        }
        return rod;
    }


    public void OsveziStanjeListeZbogPromeneStanjamreze()
    {
        if(editTextSB!=null&&editTextSB.getText().toString()!=null)
        RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        else
        RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
    }

    /**
     * Repaints the repeat and shuffle icons from preferences, then asks the activity to update its
     * own command interface. Values outside the known cases leave the icon as it was.
     */
    public void UpdateujKomandniInterfejs()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int repeytMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

        switch (repeytMode)
        {
            case 0:
                repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                break;
            case 1:
                repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                break;
            case 2:
                repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                break;
            default:

        }

        int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);

        switch (shuffleMode)
        {
            case 0:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                break;
            case 1:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                break;
            default:

        }

        VratiRoditelja().UpdateujKomandniInterfejsRoditelj();

    }

    /**
     * Same repainting as UpdateujKomandniInterfejs, but without notifying the activity, and any
     * exception is swallowed. This covers a call made before onCreateView has assigned repeatImage
     * and shuffleImage.
     */
    public void RefreshKomandniInterfejsEksterno()
    {
        try
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
            int repeytMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);

            switch (repeytMode)
            {
                case 0:
                    repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                    break;
                case 1:
                    repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                    break;
                case 2:
                    repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                    break;
                default:

            }

            int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);

            switch (shuffleMode)
            {
                case 0:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                    break;
                case 1:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                    break;
                default:

            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Keeps the row position captured at bind time. The song is looked up in listaZaAdapter only
     * when the click happens.
     */
    class MoreoptionsClickListener implements View.OnClickListener
    {
        int pos;
        MoreoptionsClickListener(int position)
        {
            pos=position;
        }

        @Override
        public void onClick(View v)
        {
            UpaliMoreOptionsView(pos);

        }
    }

    public void UpaliMoreOptionsView(int pos)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Both preferences are written before the dialog is shown: the clicked song's database id,
        // and 1 as the place the dialog was opened from.
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,listaZaAdapter.get(pos).getID()).apply();
        sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,1).apply();
        VratiRoditelja().PrikaziCustomDiajlogMoreOtions();
    }
    public void UpaliSleepTimerView()
    {
        VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
    }

    /**
     * Rebuilds the list with whatever is in the search box, so an active filter is kept. null,
     * meaning no filter, is used only when the box or its text is missing.
     */
    public void RefreshListeZaSklanjanjeFavorite()
    {
        if(editTextSB!=null&&editTextSB.getText()!=null)
        {
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else
        {
            RefreshListeNaOsnovuTerminnaPretrage(null);
        }
    }

    /**
     * Row adapter over listaZaAdapter. Each getView reads playback, loading and download state at
     * that moment, so notifyDataSetChanged is how the rest of the class refreshes row visuals.
     */
    public class ListAdapterSongs extends BaseAdapter
    {
        @Override
        public int getCount()
        {

            return listaZaAdapter.size();
        }

        @Override
        public String getItem(int position) {
            return "bilosta";
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it changes whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Recycled views keep the previous row's state. That is why every visibility, color,
            // background and listener below is set on both branches of each condition.
            if (convertView == null)
                convertView = VratiRoditelja().getLayoutInflater().inflate(R.layout.list_item_song, parent, false);

            rootview = (RelativeLayout) convertView.findViewById(R.id.rootView);
            final TextView id_text = (TextView) convertView.findViewById(R.id.rednibroj_txt);
            // Row numbers are 1-based: position 0 shows "1".
            id_text.setText(Integer.toString(position + 1));
            id_text.setTextColor(Color.parseColor("#212121"));
            // A new listener is attached on every bind, so it always captures this row's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    komandniWrappParent.setVisibility(View.VISIBLE);
                    PustiZaustaviPesmu(position);
                }
            });

            ImageView moreoptions =(ImageView)convertView.findViewById(R.id.more_options);
            moreoptions.setOnClickListener(new MoreoptionsClickListener(position));

            RelativeLayout offline_mask =(RelativeLayout)convertView.findViewById(R.id.list_item);

            // The mask covers a song that is not downloaded ("0") while offline. A tap on it shows
            // the no-internet dialog instead of playing.
            if(listaZaAdapter.get(position).getSongDownloaded().equals("0")&&!Staticke.systemIsOnline)
            {
                offline_mask.setVisibility(View.VISIBLE);
            }
            else
            {
                offline_mask.setVisibility(View.GONE);
            }

            offline_mask.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VratiRoditelja().UpaliNoInternetDijalog();
                }
            });
            TextView ime_text = (TextView) convertView.findViewById(R.id.icon_group);
            ime_text.setText(listaZaAdapter.get(position).getIme());

            TextView duzina_pesme = (TextView)convertView.findViewById(R.id.duzina_id);
            id_text.setText(Integer.toString(position + 1));
            id_text.setTextColor(Color.parseColor("#212121"));


            duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());

            ime_text.setTextColor(VratiRoditelja().getResources().getColor(R.color.colorTextSongName));
            final ImageView equilizer = (ImageView) convertView.findViewById(R.id.equilaser);
            // The equalizer is reset to hidden before it is decided whether this row is the
            // playing one. This also clears the static animation reference.
            ZaustaviAnimacijuEquilizer(equilizer);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
            int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
            boolean fazaUcitavanjuToku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
            // Only the row whose database id matches the stored current id, and only while
            // bckPlayer is playing, gets the animated equalizer and the theme color on its name
            // and number.
            if(Staticke.bckPlayer!=null&&Staticke.bckPlayer.isPlaying()&&listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)
            {
                equilizer.setImageResource(R.drawable.lista_item_play_animation);
                equilizer.setVisibility(View.VISIBLE);
                Staticke.animacijaSongElementPlay = (AnimationDrawable)equilizer.getDrawable();

                Staticke.animacijaSongElementPlay.start();

                // Polls once per main-looper pass. While the current frame is not the last frame
                // the runnable reposts itself; on the last frame it stops and reloads the drawable
                // resource. Exceptions end the loop silently.
                equilizer.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if (Staticke.animacijaSongElementPlay.getCurrent() != Staticke.animacijaSongElementPlay.getFrame(Staticke.animacijaSongElementPlay.getNumberOfFrames() - 1))
                            {
                                // continue
                                equilizer.post(this);

                            }
                            else
                            {
                                // animation finished
                                equilizer.removeCallbacks(this);
                                equilizer.setImageResource(R.drawable.lista_item_play_animation);

                            }
                        }
                        catch(Exception e)
                        {

                        }
                    }
                });
                ime_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                id_text.setTextColor(getResources().getColor(R.color.themeMainColor));

            }

            // Runs after the playing check, so while the current song is loading its row shows the
            // rotating loop icon in place of the equalizer.
            if(fazaUcitavanjuToku&&Staticke.bckPlayer!=null&&listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene)
            {
                PokreniAnimacijuUcitavanjeElementListe(equilizer);
            }

            ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.progressBar);
            final MainActivity roditelj = VratiRoditelja();

            // Rows with an active download show their current progress and a different background.
            // All other rows get progress 0, a hidden bar and the standard background.
            if(roditelj.proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID()))
            {
                pb.setProgress(roditelj.VratitrenutniProgress(listaZaAdapter.get(position).getID()));
                pb.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.download_active_list_item_background_color_novo));
            }
            else
            {
                pb.setProgress(0);
                pb.setVisibility(View.GONE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.standard_list_item_background_color_novo));
            }

            // setBackground exists only from API 16 (JELLY_BEAN). Older versions use
            // setBackgroundDrawable. Both branches show the cloud icon behind the row number when
            // the database reports the song as downloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if(VratiRoditelja().bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID()))
                {
                    id_text.setBackground(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp) );
                }
                else
                {
                    id_text.setBackground(null);
                }

            } else {
                if(VratiRoditelja().bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID()))
                {
                    id_text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp) );
                }
                else
                {
                    id_text.setBackgroundDrawable(null);
                }
            }

            return convertView;
        }
    }


    ///-------------------------------------------------------------------------------------------------///

    public void PustiZaustaviPesmu(int indeksIzListWiev)
    {
        // Defaults to database id 1 when nothing is stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        // Every row tap records 1 as the source before playback is decided, even if it only ends
        // up stopping a song.
        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
        boolean fazaUcitavanjuToku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);

        // Tapping the row whose song is still loading only stops it. For any other tap the current
        // song is stopped too. Playback of the tapped id starts unless the player reported it as
        // the playing song before the stop, which makes a tap on the playing row act as a stop.
        if(fazaUcitavanjuToku&&listaZaAdapter.get(indeksIzListWiev).getID()==idUBaziTrenutnoPustene)
        {
            VratiRoditelja().ZaustaviPesmu();
        }
        else
        {
            boolean trebaDaPusti =true;
            if(Staticke.bckPlayer!=null&&Staticke.bckPlayer.isPlaying()&&listaZaAdapter.get(indeksIzListWiev).getID()==idUBaziTrenutnoPustene)
            {
                trebaDaPusti =false;
            }
            VratiRoditelja().ZaustaviPesmu();
            if(trebaDaPusti)
            {
                VratiRoditelja().PustiPesmu(listaZaAdapter.get(indeksIzListWiev).getID());
            }

        }



    }

    ///-------------------------------------------------------------------------------------------------///

    public void PokreniAnimacijuEquilizer(ImageView slikaEQ)
    {
        // The drawable is started in a posted runnable instead of right away. The static
        // Staticke.animacijaSongElementPlay then points at this drawable, and any exception while
        // starting it is swallowed.
        if(slikaEQ!=null)
        {
            slikaEQ.setImageResource(R.drawable.lista_item_play_animation);
            final ImageView slikaPom = slikaEQ;
            slikaEQ.post(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        slikaPom.setVisibility(View.VISIBLE);
                        Staticke.animacijaSongElementPlay = (AnimationDrawable)slikaPom.getDrawable();
                        if(Staticke.animacijaSongElementPlay!=null)
                        {
                            Staticke.animacijaSongElementPlay.start();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }

    }

    /**
     * Clears the shared static animation reference on every call, even with a null view, and hides
     * the image with INVISIBLE, which keeps its space in the row layout.
     */
    public void ZaustaviAnimacijuEquilizer(ImageView slikaEQ)
    {
        Staticke.animacijaSongElementPlay = null;
        if(slikaEQ!=null)
        {

            slikaEQ.clearAnimation();
            slikaEQ.setAnimation(null);
            slikaEQ.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Unlike the main play-button variant below, this also makes the image visible, because
     * ZaustaviAnimacijuEquilizer may have hidden it during the same bind.
     */
    public void PokreniAnimacijuUcitavanjeElementListe(ImageView slikaKojuAnimirati)
    {
        if(slikaKojuAnimirati!=null)
        {
            slikaKojuAnimirati.setImageResource(R.drawable.ic_loop_black_24dp);
            slikaKojuAnimirati.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation);
            slikaKojuAnimirati.startAnimation(rotation);
        }
    }

    /**
     * Swaps the play button's image for the loop icon and rotates it with R.anim.loader_animation.
     * ZaustaviAnimacijuLoaderGlavniPlay stops the rotation but does not restore the image.
     */
    public void PokreniAnimacijuLoaderGlavniPlay(ImageView slikaKojuAnimirati)
    {
        if(slikaKojuAnimirati!=null)
        {
            slikaKojuAnimirati.setImageResource(R.drawable.ic_loop_black_24dp);
            Animation rotation = AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation);
            slikaKojuAnimirati.startAnimation(rotation);
        }
    }
    public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slikaKojuAnimirati)
    {
        if(slikaKojuAnimirati!=null)
        {
            slikaKojuAnimirati.clearAnimation();
            slikaKojuAnimirati.setAnimation(null);
        }
    }

    /**
     * Stops any running loader first, then picks one of three states: playing shows the pause
     * icon, loading with a player shows the rotating loader, and anything else shows the play
     * icon. The pause label is used for both playing and loading. The rows are redrawn at the end.
     */
    public void Refresh()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        boolean fazaUcitavanjuToku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
        ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);
        if(Staticke.bckPlayer!=null&&Staticke.bckPlayer.isPlaying())
        {
            if(playStopDugme!=null)
                playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
            if(playTxt!=null)
            {
                playTxt.setText(R.string.pause_text_label);
            }
        }
        else
        {
            if(Staticke.bckPlayer!=null&&fazaUcitavanjuToku)
            {
                PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
                if(playTxt!=null)
                    playTxt.setText(R.string.pause_text_label);
            }
            else
            {
                if(playStopDugme!=null)
                    playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
                if(playTxt!=null)
                {
                    playTxt.setText(R.string.play);
                }
            }
        }
        // Needs la, so Refresh must not be called before onCreateView.
        la.notifyDataSetChanged();
    }


    /**
     * Only the activity's array is reloaded and the rows redrawn. listaZaAdapter itself is rebuilt
     * only by RefreshListeNaOsnovuTerminnaPretrage, and any exception, such as la still being
     * null, is swallowed.
     */
    public void UpdateujAdapter()
    {
        try
        {
            VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);
            la.notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Updates the progress bar of one row directly, without a full rebind. If the id appears more
     * than once, the last matching index wins. A row that is off screen is skipped, and getView
     * shows its progress when it is next bound.
     */
    public void downloadProgressChanged(int idUBazi, int progres)
    {
        Log.i("test_pb_download", "downloadProgressChanged u fav fragmentu, id u bazi = " + idUBazi + " progress = "+progres);
        int indeksInList = -1;

        for(int i=0;i<listaZaAdapter.size();i++)
        {
            if(listaZaAdapter.get(i).getID()==idUBazi)
            {
                indeksInList=i;
            }

        }
        if(indeksInList!=-1)
        {

            View indexView = returnListItemView(lv,indeksInList);
            if(indexView!=null)
            {
                ProgressBar pb = (ProgressBar) indexView.findViewById(R.id.progressBar);
                pb.setProgress(progres);
            }

        }

    }

    /**
     * ListView children exist only for the visible rows, so the adapter position is turned into a
     * child index relative to the first visible position. null means the row is not on screen, and
     * callers must check for it.
     */
    public View returnListItemView(ListView listView,
                                int position) {
        View v = null;
        int firstPosition = listView.getFirstVisiblePosition()
                - listView.getHeaderViewsCount();
        // This is the number of header views in your ListView.
        int wantedChild = position - firstPosition;
// Say, first visible position is 8, you want position 10, wantedChild will
// now be 2.
        if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
            // Unable to get view for desired position, because it's not being
            // displayed on screen.
            Log.w("test_list",
                    "Unable to get view for desired position, because it's not being displayed on screen.");
            return v;
        }
        v= listView.getChildAt(wantedChild);// This is your ListItem view

        return v;

    }

    /**
     * Cancel, finish, error and start all just rebind the rows. getView asks the activity for each
     * row's download state, so the id is needed here only for logging.
     */
    public void downloadCanceled(int idUBazi)
    {
        la.notifyDataSetChanged();
    }

    public void downloadProgressFinishedSuccsesfully(int idUBazi)
    {
        Log.i("test_pb_download","downloadProgressFinishedSuccsesfully u fav fragmentu, id u bazi = "+idUBazi);
        la.notifyDataSetChanged();
    }

    public void downloadProgressErrorocured(int idUBazi)
    {
        Log.i("test_pb_download","downloadProgressErrorocured u fav fragmentu, id u bazi = "+idUBazi);
        la.notifyDataSetChanged();
    }

    public void downloadStarted(int idUBazi)
    {
        Log.i("test_pb_download","downloadStarted u fav fragmentu za indeks u bazi = "+idUBazi);
        la.notifyDataSetChanged();

    }

    public void UpdateAdapter() {
        if(editTextSB!=null&&editTextSB.getText().toString()!=null)
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        else
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
    }

    /**
     * Shows the button found as R.id.leadbolt_colider_btn. SkloniLeadBoltColider hides it with
     * GONE, so it takes no layout space then.
     */
    public void PrikaziLeadBoltColider() {
         leadBoltColiderBtn.setVisibility(View.VISIBLE);
    }

    public void SkloniLeadBoltColider() {
        leadBoltColiderBtn.setVisibility(View.GONE);
    }


    /**
     * Slides the command bar up by the height of the volume bar wrapper over 200 ms. When the
     * slide ends, the translation is replaced by a real bottom margin so the bar stays up, and the
     * flag is set to rest-at-top.
     */
    public void UpaliVolumeBar()
    {

        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh =false;
        volumePostavljenNaDno=false;
        // With a wrapper 120 px tall, newBottomMargin is -120: the animation moves the bar 120 px
        // up, and the margin set below is -(-120) = 120.
        final int newBottomMargin=  -volBarWrappParent.getHeight();
        final RelativeLayout.LayoutParams layoutParamsF = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();

        layoutParamsF.setMargins(0,0,0, -newBottomMargin);
        layoutParamsF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        Animation animation = new TranslateAnimation(
                0.0f, 0.0f,
                0.0f, newBottomMargin);

        animation.setDuration(200);
        // fillAfter keeps the bar at the translated spot until onAnimationEnd swaps the
        // translation for the new layout params, so the bar does not jump back for one frame.
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Clearing the animation before applying the params removes the translation, so the
            // bar is not offset twice.
            @Override
            public void onAnimationEnd(Animation animation) {
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                volumePostavljenNaVrh =true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        komandniWrappParent.startAnimation(animation);

    }



    /**
     * Reverse of UpaliVolumeBar. It slides the bar down by the wrapper height, and when the slide
     * ends it sets the bottom margin to 0 and marks the bar as resting at the bottom.
     */
    public void UgasiVolumeBar()
    {
        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh =false;
        volumePostavljenNaDno=false;
        final RelativeLayout.LayoutParams layoutParamsF = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();

        layoutParamsF.setMargins(0,0,0, 0);
        layoutParamsF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The bar starts from its raised layout position, so translating by +height over 200 ms
        // brings it to where a zero bottom margin puts it, for example 120 px down for a 120 px
        // wrapper.
        Animation animation = new TranslateAnimation(
                0.0f, 0.0f,
                0.0f, volBarWrappParent.getHeight());
        animation.setDuration(200);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Applying the zero-margin params only after clearing the animation makes the last
            // animated frame line up with the new layout position.
            @Override
            public void onAnimationEnd(Animation animation) {
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                volumePostavljenNaDno=true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        komandniWrappParent.startAnimation(animation);

    }
}
