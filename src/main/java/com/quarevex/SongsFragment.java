/*
 * Shows the song list screen with a player control bar, a search filter and a slide-up volume bar,
 * and sends every playback action to the hosting MainActivity. onCreateView wires each control to
 * preferences or to parent calls, and onResume fills listaZaAdapter through
 * RefreshListeNaOsnovuTerminnaPretrage. Filtering is case-insensitive. When offline, downloaded
 * songs are moved to the front, and native ad placeholders are then inserted. Repeat and shuffle
 * modes live in default SharedPreferences; click handlers change them and
 * UpdateujKomandniInterfejs redraws the icons from them. The parent, the list adapter and external
 * callers drive refreshes, download progress and icon state through the public methods.
 */
package com.quarevex;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldeto.ListAdapterSongs;
import com.bradavex.helper.UlazniPodaci;
import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;
import com.bridenor.NativeAdInitializer;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SongsFragment extends Fragment {

    private EditText editTextSB;

    ListView lv;
    /**
     * Backing list for the adapter; RefreshListeNaOsnovuTerminnaPretrage replaces it with a new
     * instance and passes it on through la.listChanged, so an older reference goes stale after
     * each refresh.
     */
    ArrayList<DatabaseElementUspavanka> listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();
    /**
     * Static, so code outside this fragment can reach the adapter; it is replaced each time
     * onCreateView runs.
     */
    public static ListAdapterSongs la;
    RelativeLayout NoFavWrap;

    TextView playTxt;
    ImageView playStopDugme;
    ImageView shuffleImage;
    ImageView repeatImage;
    public static ImageView timer;



    ImageView buttonNextImageView;
    ImageView loopIcon;



    public static RelativeLayout komandniWrappParent;
    RelativeLayout volBarWrappParent;
    public SeekBar volControl;
    /**
     * Volume bar position flags: NaDno means the control bar rests at the bottom and NaVrh means
     * it is raised. Both are false while a slide animation runs, so volume clicks in that window
     * do nothing.
     */
    boolean volumePostavljenNaDno=false;
    boolean volumePostavljenNaVrh=false;

    LinearLayout  wrapperTimer,wrapperPrevious,wrapperShuffle,wrapperRepeat,wrapperVolumeBar,wrapperNext;

    ImageView tabIndikatorAllSongs,tabIndikatorFavorites,tabIndicatorSearch;
    TextView songsTabTxt ,favoritesTabTxt, search_label_tx;
    RelativeLayout allSongsButton,favoritesButton,searchButton,moreAppsButton;

    RelativeLayout searchBar;
    boolean seekBarSong=false;
    ImageView volumeImgBtn;

    TextView nothingFound;
    private Button leadBoltColiderBtn;
    SharedPreferences sp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has the parent load its song array for this fragment's ID before any view reads
        // listaUspavanki.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);


        View v = inflater.inflate(R.layout.fragment_songs, container, false);

        lv = (ListView) v.findViewById(R.id.listView);


        leadBoltColiderBtn=(Button)v.findViewById(R.id.leadbolt_colider_btn) ;
        leadBoltColiderBtn.setVisibility(View.GONE);
        leadBoltColiderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                }

            });


        volControl=(SeekBar)v.findViewById(R.id.search_bar);
        // The seek bar range matches the parent's maximum volume, so a progress value maps
        // directly to a volume level.
        volControl.setMax(VratiRoditelja().maxVolume);
        volBarWrappParent=(RelativeLayout)v.findViewById(R.id.volume_bar_wrapper);
        komandniWrappParent=(RelativeLayout)v.findViewById(R.id.RLzaPlayer);
        volumePostavljenNaDno=true;
        Handler progressBarHandler = new Handler();
        // Posting defers setting the initial progress until the current main-thread work,
        // including this inflation, has finished.
        progressBarHandler.post(new Runnable() {
            @Override
            public void run() {
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });

        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so the programmatic setProgress above does not
                // echo a volume change back to the parent.
                if(fromUser) {
                    VratiRoditelja().PodesiVolume(progress, Staticke.TAG_SONGS_FRAGMENT);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });




        //komande wrapper
        NoFavWrap=(RelativeLayout)v.findViewById(R.id.NoFavWrap);
        NoFavWrap.setVisibility(View.INVISIBLE);

        playTxt=(TextView)v.findViewById(R.id.playTxt);
        playStopDugme=(ImageView)v.findViewById(R.id.play_stop_img_btn);
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VratiRoditelja().prikaziSeekBar=true;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

                boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
                int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);

                if(fazaUcitavanjuToku)
                {
                    VratiRoditelja().ZaustaviPesmu();
                    playTxt.setText(R.string.pause_text_label);
                }
                else if (IsBckPlayerPlaying())
                {
                    VratiRoditelja().PauzirajPesmu();
                    playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
                    playTxt.setText(R.string.pause_text_label);
                }
                else
                {

                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE,0).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);

                    playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
                    playTxt.setText(R.string.play);
                }
            }
        });


        wrapperTimer=(LinearLayout)v.findViewById(R.id.wrapper_timer);
        wrapperTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                boolean sleepTimerAktivaran=sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,false);
                // If the timer is off, the setup dialog opens; if it is already running, the
                // parent shows its running-timer dialog instead.
                if(sleepTimerAktivaran==false)
                {

                    UpaliSleepTimerView();

                }
                else
                {

                    VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();


                }

            }
        });


        timer=(ImageView)v.findViewById(R.id.timer_img_btn);


        wrapperShuffle=(LinearLayout)v.findViewById(R.id.video_frame);
        wrapperShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                // Shuffle toggles between 0 and 1, and any other stored value resets to 0. Turning
                // shuffle on also clears repeat mode 2, so shuffle and mode 2 are not both set by
                // this click.
                int mode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE,0);
                switch (mode) {
                    case 0:

                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE,1).apply();
                        if(sp.getInt(Staticke.KLJUC_REPEAT_MODE,0)==2)
                        {
                            sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();
                        }
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE,0).apply();
                        break;
                    default:
                        //Pustiti opet ste normalno
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE,0).apply();
                        break;
                }

                // Redraws the shuffle and repeat icons from the values just written, and lets the
                // parent refresh its own copy.
                UpdateujKomandniInterfejs();


            }
        });

        shuffleImage=(ImageView)v.findViewById(R.id.search_voice_btn);

        volumeImgBtn=(ImageView)v.findViewById(R.id.volume_img_btn);

        wrapperRepeat=(LinearLayout)v.findViewById(R.id.useLogo);
        wrapperRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                // Repeat cycles 0 → 2 → 1 → 0, and unknown values reset to 0. Entering mode 2 from
                // 0 turns shuffle off, which mirrors the shuffle handler above.
                int mode=sp.getInt(Staticke.KLJUC_REPEAT_MODE,0);
                switch (mode) {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,2).apply();
                        if(sp.getInt(Staticke.KLJUC_SHUFFLE_MODE,0)==1)
                        {
                            sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE,0).apply();
                        }
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();
                        break;

                    case 2:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,1).apply();

                        break;
                    default:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE,0).apply();

                        break;
                }
                UpdateujKomandniInterfejs();
            }
        });
        repeatImage=(ImageView)v.findViewById(R.id.repeat_img_btn);
        loopIcon=(ImageView)v.findViewById(R.id.listMode);

        wrapperVolumeBar=(LinearLayout)v.findViewById(R.id.wrapper_volume);
        wrapperVolumeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar starts lowered because volumePostavljenNaDno is set true during setup,
                // so the first click raises it. Clicks made while both flags are false,
                // mid-animation, fall through with no effect.
                if(volumePostavljenNaDno)
                {
                    UpaliVolumeBar();

                }
                else if(volumePostavljenNaVrh)
                {
                    UgasiVolumeBar();
                }
            }
        });

        wrapperPrevious=(LinearLayout)v.findViewById(R.id.up);
        wrapperPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Previous and next are left entirely to the parent; this fragment keeps no queue
                // position of its own.
                VratiRoditelja().PustiPrethodnu();
            }
        });

        wrapperNext=(LinearLayout)v.findViewById(R.id.wrapper_next);
        wrapperNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                VratiRoditelja().PustiSledecu();
            }
        });

        komandniWrappParent=(RelativeLayout)v.findViewById(R.id.RLzaPlayer);
        seekBarSong=true;
        NoFavWrap=(RelativeLayout)v.findViewById(R.id.NoFavWrap);
        NoFavWrap.setVisibility(View.INVISIBLE);


        tabIndikatorAllSongs=(ImageView)v.findViewById(R.id.tabIndicatorAllSongs);
        tabIndikatorFavorites=(ImageView)v.findViewById(R.id.spacer);

        songsTabTxt=(TextView)v.findViewById(R.id.shutter);
        favoritesTabTxt=(TextView)v.findViewById(R.id.favorites_tab_txt_id);

        songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
        favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));

        tabIndikatorAllSongs.setImageResource(R.drawable.exo_controls_rewind);

        //search onboard


        tabIndicatorSearch = (ImageView)v.findViewById(R.id.src_atop);



        searchBar=(RelativeLayout)v.findViewById(R.id.searchBar);
        search_label_tx = (TextView)v.findViewById(R.id.scrollView);
        // When playback is already running as the view is built, the control bar is shown, along
        // with the search bar if it was hidden.
        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying())
        {
            if(searchBar.getVisibility()==View.INVISIBLE) {
                komandniWrappParent.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.VISIBLE);
                tabIndicatorSearch.setVisibility(View.VISIBLE);
                search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
            }
        }
        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying())
        {
            komandniWrappParent.setVisibility(View.VISIBLE);

        }

        playStopDugme=(ImageView)v.findViewById(R.id.play_stop_img_btn);
        // Main play button. While a track is loading, a tap stops it; while it is playing, a tap
        // pauses it. Otherwise the "played from" preference is set to 0 and the stored current
        // song ID is resumed or restarted, with ID 1 used when none is stored.
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VratiRoditelja().prikaziSeekBar=true;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

                boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
                int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);

                if(fazaUcitavanjuToku)
                {
                    VratiRoditelja().ZaustaviPesmu();
                }
                else if (IsBckPlayerPlaying())
                {
                    VratiRoditelja().PauzirajPesmu();
                }
                else
                {

                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE,0).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);

                }
            }
        });

        //Layouts Part


        allSongsButton=(RelativeLayout)v.findViewById(R.id.allSongsButton);
        allSongsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VratiRoditelja().UbaciFragmentAllSongs();
                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)
                {
                    tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_inactive);
                }else
                {
                    tabIndikatorAllSongs.setImageResource(R.drawable.exo_controls_rewind);


                }


            }
        });

        moreAppsButton=(RelativeLayout)v.findViewById(R.id.moreAppsButton);
        moreAppsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VratiRoditelja().moreApps();
            }
        });


        favoritesButton=(RelativeLayout)v.findViewById(R.id.favoritesButton);
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UbaciFragmentFavorites();
                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)
                {
                    tabIndikatorFavorites.setImageResource(R.drawable.exo_controls_next);
                }else
                {
                    tabIndikatorFavorites.setImageResource(R.drawable.exo_controls_fastforward);
                }
            }
        });


        searchButton=(RelativeLayout)v.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the search bar and switches the label colour and indicator icon between
                // active and inactive.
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



        loopIcon=(ImageView)v.findViewById(R.id.listMode);
        ImageView equilizer=(ImageView)v.findViewById(R.id.equilaser);
        ZaustaviAnimacijuEquilizer(equilizer);

        // The adapter starts over the still-empty list; entries arrive when onResume runs the
        // first refresh. Each interface method only forwards to this fragment, so the adapter can
        // reach playback, animations and the parent without holding the fragment.
        la = new ListAdapterSongs(listaZaAdapter,VratiRoditelja());
        la.setFragmentListSongsadapterInterface(new ListAdapterSongs.FragmentListSongsadapterInterface() {
            @Override
            public void PustiZaustaviPesmu(int position) {
               SongsFragment.this.PustiZaustaviPesmu(position);
            }

            @Override
            public void ZaustaviAnimacijuEquilizer(ImageView v) {
                SongsFragment.this.ZaustaviAnimacijuEquilizer(v);
            }

            @Override
            public void PokreniAnimacijuUcitavanjeElementListe(ImageView v) {
                SongsFragment.this.PokreniAnimacijuUcitavanjeElementListe(v);
            }

            @Override
            public void UpaliMoreOptionsView(int position) {
                SongsFragment.this.UpaliMoreOptionsView(position);
            }

            @Override
            public MainActivity VratiRoditelja() {
                return SongsFragment.this.VratiRoditelja();
            }
        });

        buttonNextImageView = (ImageView)v.findViewById(R.id.next_img_btn);
        buttonNextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VratiRoditelja().PustiSledecu();
            }
        });


        // The adapter must be attached before the footer is added and before Refresh, which calls
        // la.notifyDataSetChanged.
        lv.setAdapter(la);

        //footer list
        View v1 = new View(VratiRoditelja());
        // A 500-pixel blank footer row adds scroll room under the last song, so the bottom item
        // can scroll clear of the control bar overlaid at the bottom.
        AbsListView.LayoutParams relativeParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,500);
        v1.setLayoutParams(relativeParams);
        v1.setBackgroundColor(getResources().getColor(R.color.standard_list_item_background_color_novo));
        lv.addFooterView(v1);


        editTextSB = (EditText)v.findViewById(R.id.editTxtSB);
        nothingFound=(TextView)v.findViewById(R.id.nothing_found);
        nothingFound.setVisibility(View.INVISIBLE);

        editTextSB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test_visibility","vrednost textedita je "+s);
                // Each keystroke rebuilds the filtered list. An empty result stays empty because
                // ad placeholders are only inserted inside the current size, so the "nothing
                // found" label is reliable.
                RefreshListeNaOsnovuTerminnaPretrage(s);
                if(listaZaAdapter.size()==0)
                {
                    nothingFound.setVisibility(View.VISIBLE);
                    nothingFound.setText(R.string.nothing_found_label);
                }
                else
                {
                    nothingFound.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //ZA SKLANJANJE TASTATURE
        editTextSB.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on key-down hides the soft keyboard and drops focus; returning true
                // consumes the key, so no newline or action follows.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            VratiRoditelja().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(VratiRoditelja().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    editTextSB.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // Sets the play button state and the mode icons once the views exist.
        Refresh();
        UpdateujKomandniInterfejs();
        return v;
    }

    public void onResume()
    {
        VratiRoditelja().SetActionBarIconPatch();
        sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        boolean sleepTimerAktivaran=sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,false);

        if(sleepTimerAktivaran==false)
        {
            // The timer icon mirrors the sleep-timer preference: grey while inactive, black while
            // active.
            timer.setImageResource(R.drawable.ic_timer_grey600_36dp);

        }
        else
        {
            timer.setImageResource(R.drawable.ic_timer_black_36dp);
        }
        // Resuming clears any old search text and reloads the full unfiltered list, which also
        // picks up changes made while the fragment was hidden.
        editTextSB.setText("");
        RefreshListeNaOsnovuTerminnaPretrage(null);
        super.onResume();
    }

    private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence s) {
        // Reloads the parent's array first, so the filter always runs over current data.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
        // indeksZaDownloadovanu is the insertion point for the next downloaded song, and it only
        // grows.
        listaZaAdapter = new ArrayList<>();        int indeksZaDownloadovanu=0;

        // A null or empty term lists every song. Offline, downloaded songs ("1") are inserted at
        // the front in their original order and the rest are appended. Example: A(0), B(1), C(0),
        // D(1) gives [B, A] after B, then [B, A, C], then [B, D, A, C].
        if(s==null || s.toString().equals("")) {
            loopIcon.setImageResource(R.drawable.notification_template_icon_low_bg);
            Log.i("test_visibility", "prolaz 3");
            for (int i = 0; i < VratiRoditelja().listaUspavanki.size(); i++) {
                if (Staticke.systemIsOnline) {
                    listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                } else {
                    if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                        listaZaAdapter.add(indeksZaDownloadovanu++, VratiRoditelja().listaUspavanki.get(i));
                    } else {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                }
            }
        }
        else {
            loopIcon.setImageResource(R.drawable.notification_tile_bg);
            for (int i = 0; i < VratiRoditelja().listaUspavanki.size(); i++) {
                // Pattern.quote makes the term match as literal text, so characters such as "." or
                // "(" in a search do not act as regex syntax. find() matches the term anywhere in
                // the name, ignoring case.
                if (Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE).matcher(VratiRoditelja().listaUspavanki.get(i).getIme()).find()) {
                    Log.i("test_visibility", "prolaz 1 za indeks " + i);

                    if (Staticke.systemIsOnline) {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    } else {
                        if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                            listaZaAdapter.add(indeksZaDownloadovanu++, VratiRoditelja().listaUspavanki.get(i));
                        } else {
                            listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                        }
                    }

                } else {
                    Log.i("test_visibility", "prolaz 2 za indeks " + i);
                }
            }
        }

        // Placeholders go in after filtering and ordering, so their positions count from the final
        // song order.
        AddNativeAdsInList();
        // la is null on the first pass only if this runs before the adapter exists; the new list
        // is still kept in the field.
        if(la != null) { la.listChanged(listaZaAdapter); }


        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Looks up the song saved as current, with 1 as the default ID, to check whether it can
        // still be played.
        int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
        DatabaseElementUspavanka temp=VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);

        // If the device is offline and the song now playing was never downloaded, it is stopped
        // and the parent skips to the next one.
        if(!Staticke.systemIsOnline && Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying() && temp.getSongDownloaded().equals("0"))
        {
            VratiRoditelja().ZaustaviPesmu();
            VratiRoditelja().PustiSledecu();
        }
    }


    private void AddNativeAdsInList()
    {
        // Each ad placeholder is an empty DatabaseElementUspavanka inserted at its configured
        // index only while the list is longer than that index. Each insert grows the list and
        // shifts later rows. Example: with 5 songs and positions 3 then 10, a placeholder lands at
        // index 3, the size becomes 6, and 10 is skipped.
        for (NativeAdInitializer nativeAdInitializer : UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS) {
            int positionOfNativeAd = nativeAdInitializer.getPositionInList();
            if(listaZaAdapter.size()>positionOfNativeAd)
            {
                listaZaAdapter.add(positionOfNativeAd, new DatabaseElementUspavanka());
            }
        }
    }
    private boolean IsBckPlayerPlaying()
    {
        boolean pusten=false;
        // Null-safe check on the shared background player: an absent player counts as not playing.
        if(Staticke.bckPlayer== null || !Staticke.bckPlayer.isPlaying()){
           pusten=false;}
        else{ pusten=true;}

        return pusten;
    }


    public void UpaliSleepTimerView()
    {
        // The sleep-timer setup dialog belongs to the parent; this only asks it to open.
        VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
    }

    public void Refresh()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);

        // Any loader spin on the play button is cleared first, so switching out of the loading
        // state never leaves the animation running.
        ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);

        // Playing shows pause. Loading, which counts only while a player object exists, shows the
        // spinner. Anything else shows play.
        if (Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying())
        {

            playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
            playTxt.setText(R.string.pause_text_label);

        }
        else if(Staticke.bckPlayer!=null && fazaUcitavanjuToku){
            PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
        }
        else
        {
            playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
            playTxt.setText(R.string.play);
        }
        // Also rebinds rows so the per-item play and loading icons follow the same state.
        la.notifyDataSetChanged();
    }

    public void UpdateujKomandniInterfejs()
    {


        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

        // Repeat mode icons: 0 grey, 1 black repeat, 2 black repeat-one. Any other value leaves
        // the icon unchanged.
        int mode= sp.getInt(Staticke.KLJUC_REPEAT_MODE,0);
        switch (mode) {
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

        // Shuffle 0 is grey and 1 is black; other values leave the icon as is.
        mode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE,0);
        switch (mode) {
            case 0:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                break;
            case 1:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                break;
        default:
        }
        // Redraws the parent's copy of the controls as well, so both places stay in step after a
        // local click.
        VratiRoditelja().UpdateujKomandniInterfejsRoditelj();
    }



    /**
     * Same icon mapping as UpdateujKomandniInterfejs but without calling back into the parent, so
     * the parent can call it without recursion. Any exception, for example from image fields that
     * are still null before onCreateView, is swallowed.
     */
    public void RefreshKomandniInterfejsEksterno()
    {
        try{
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

            int mode= sp.getInt(Staticke.KLJUC_REPEAT_MODE,0);
            switch (mode) {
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

            mode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE,0);
            switch (mode) {
                case 0:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                    break;
                case 1:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                    break;
                default:
            }
        }
        catch (Exception e){
        }

    }

    public MainActivity VratiRoditelja()
    {
        // Falls back to the statically held activity when the fragment is detached and
        // getActivity() returns null, so callbacks that arrive late still reach a parent.
        MainActivity roditelj= (MainActivity) getActivity();
        if(roditelj ==null){roditelj=Staticke.roditeljfragmenata;}
        return roditelj;
    }


    public void OsveziStanjeListeZbogPromeneStanjamreze()
    {
        if(editTextSB != null && editTextSB.getText().toString() != null) {
            // Rebuilds the list with the current search term, so offline ordering and filtering
            // follow a network change.
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else
        {
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
    }


    public void UpaliMoreOptionsView(int indeks)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Stores the tapped row's database ID and an origin of 0 before the parent opens the
        // options dialog, which reads both from preferences. The index counts ad placeholders too.
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,listaZaAdapter.get(indeks).getID()).apply();
        sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0).apply();
        VratiRoditelja().PrikaziCustomDiajlogMoreOtions();

    }

    public void PustiZaustaviPesmu(int position)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Defaults to 0 here, unlike the play button, which defaults to 1, so with nothing stored
        // a tapped row only matches a song with ID 0.
        int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,0);
        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE,0).apply();
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
        // Tapping the song that is currently loading or playing stops it. Any other tap stops
        // playback, then starts the tapped song by its database ID. The position indexes
        // listaZaAdapter, ad placeholders included.
        if(fazaUcitavanjuToku && listaZaAdapter.get(position).getID() == idUBaziTrenutnoPustene)
        {
            VratiRoditelja().ZaustaviPesmu();
        }
        else
        {
            boolean trebaDaPusti=true;

            // Tapping the song that is playing stops it and does not restart it, so the row works
            // as a stop toggle. Any other song still gets a stop first, then plays.
            if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying() && listaZaAdapter.get(position).getID() == idUBaziTrenutnoPustene)
            {
                trebaDaPusti=false;
            }
            VratiRoditelja().ZaustaviPesmu();

            if(trebaDaPusti) {VratiRoditelja().PustiPesmu(listaZaAdapter.get(position).getID());}
        }

    }


    public void ZaustaviAnimacijuEquilizer(ImageView slika)
    {

        // Clears the shared reference to the row play animation as well as the view's own
        // animation.
        Staticke.animacijaSongElementPlay=null;

        if (slika!=null) {
            slika.clearAnimation();
            slika.setAnimation(null);
            // The equalizer view is hidden as well as stopped, so no frozen frame stays on screen.
            slika.setVisibility(View.INVISIBLE);
        }

    }

    public void PokreniAnimacijuUcitavanjeElementListe(ImageView slika)
    {
        if (slika!=null) {
            // Swaps in the loop icon and makes it visible before spinning it with the shared
            // loader animation.
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.setVisibility(View.VISIBLE);
            slika.startAnimation( AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
        }
    }
    public void PokreniAnimacijuLoaderGlavniPlay(ImageView slika)
    {
        if (slika!=null) {
            // Unlike the row version, visibility is not changed because the main play button is
            // always shown.
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.startAnimation( AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
        }
    }

    public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slika)
    {

        if (slika!=null) {
            // Clearing the animation and setting null detaches it fully; the image is left as is
            // for Refresh to replace.
            slika.clearAnimation();
            slika.setAnimation(null);

        }

    }


    public void UpdateujAdapter()
    {
        try {
            // Reloads the parent's array and rebinds without rebuilding the filtered list;
            // failures are ignored.
            VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
            la.notifyDataSetChanged();
        }
        catch (Exception e){}
    }

    public void downloadProgressChanged(int idUbazi,int progress)
    {
        Log.i("test_pb_download","downloadProgressChanged u fav fragmentu, id u bazi = "+idUbazi+" progress = "+progress);

        int indeksInList=-1;
        // Scans the whole list, so if an ID occurs more than once the last match is used.
        for(int i=0; i<listaZaAdapter.size(); i++)
        {
            if(listaZaAdapter.get(i).getID()==idUbazi)
            {
                indeksInList=i;
            }
        }
        if(indeksInList !=-1)
        {
            // A row that is off screen has no view, so only visible rows get a live progress
            // update.
            View v = returnListItemView(lv, indeksInList);
            if(v != null)
            {
                ProgressBar pb = (ProgressBar)v.findViewById(R.id.progressBar);
                pb.setProgress(progress);
            }
        }
    }


    public View returnListItemView(ListView listView, int position) {
        // Subtracting header views turns the adapter position into an index among the list's
        // current child views.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int wantedChild = position - first;
        // Say, first visible position is 10, you want
        // position 15, wantedChild will now be 5.

        // Only views currently shown on screen are children of the list.
        if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
            Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            return null;
        }
        return listView.getChildAt(wantedChild);
    }

    public void downloadCanceled(int idUbazi)
    {
        // Download end states and starts only rebind the adapter, so rows redraw their download
        // status from the data.
        la.notifyDataSetChanged();
    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi)
    {
        la.notifyDataSetChanged();
    }

    public void downloadProgressErrorocured(int idUbazi)
    {
        la.notifyDataSetChanged();
    }

    public void downloadStarted(int idUbazi)
    {
        Log.i("test_pb_download","downloadStarted u fav fragmentu za indeks u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void UpdateAdapter()
    {
        // Rebuilds the filtered list with whatever is in the search box, keeping the user's
        // current filter.
        if(editTextSB != null && editTextSB.getText().toString() != null) {
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
        else
        {
            RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        }
    }

    public void PrikaziLeadBoltColider()
    {
        leadBoltColiderBtn.setVisibility(View.VISIBLE);
    }

    public void SkloniLeadBoltColider()
    {
        leadBoltColiderBtn.setVisibility(View.GONE);
    }

    public void UpaliVolumeBar()
    {
        // To animate view slide out from bottom to top

        final Animation slideUp;

        // Stops any running slide first, so a new animation starts from the bar's current layout
        // position.
        komandniWrappParent.clearAnimation();

        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;


        int topLeftXToAnimateTo =  0;
        // Moves up by exactly the volume bar's height. Example: a 120-pixel bar animates to -120
        // and leaves a final bottom margin of 120. If the layout has not run yet, the height is 0
        // and nothing moves.
        int topLeftYToAnimateTo =  -volBarWrappParent.getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -topLeftYToAnimateTo);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        final RelativeLayout.LayoutParams layoutParamsF=layoutParams;

        slideUp = new TranslateAnimation(
                0,
                topLeftXToAnimateTo,
                0,
                topLeftYToAnimateTo);

        slideUp.setDuration(200);
        // fillAfter only holds the drawn position. The real move happens in onAnimationEnd, where
        // the margin is applied and the animation is cleared, so touch targets line up with what
        // is drawn.
        slideUp.setFillAfter(true);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                // Only now is the bar marked as raised, which lets the next click lower it.
                volumePostavljenNaVrh=true;

                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        komandniWrappParent.startAnimation(slideUp);
    }

    public void UgasiVolumeBar()
    {
        komandniWrappParent.clearAnimation();

        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        // The final layout returns to a zero bottom margin, the bar's resting place.
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        final RelativeLayout.LayoutParams layoutParamsF=layoutParams;


        int topLeftXToAnimateTo =  0;
        // A positive offset of the volume bar's height slides the raised bar back down to its
        // resting spot before the margin reset takes over.
        int topLeftYToAnimateTo =  volBarWrappParent.getHeight();

        final Animation slideUp = new TranslateAnimation(
                0,
                topLeftXToAnimateTo,
                0,
                topLeftYToAnimateTo);
        slideUp.setDuration(200);
        slideUp.setFillAfter(true);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParamsF);
                // Marks the bar as lowered again and greys the volume icon, so the next click
                // raises it.
                volumePostavljenNaDno=true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        komandniWrappParent.startAnimation(slideUp);
    }

}
