/*
 * Frameless translucent dialog that downloads or deletes every song at once and shows progress.
 * The state lives in the MainActivity from VratiRoditelja: the download-all flag, downloaded and
 * remaining counts, the song database and the download manager. The download button shows a
 * click-blocking loader, then 300 ms later stops or starts the batch. The delete row removes every
 * downloaded file. UpdateujInterface turns counts and the flag into icons, text and visibility,
 * while a runnable re-posts itself every 100 ms between onResume and onPause.
 */
package com.quarevex;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.ListAdapterSongs;
import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;

import java.io.File;
import java.util.ArrayList;

public class DialogDownloadAllFragment extends DialogFragment {

    View loaderView;

    TextView number_of_songs;
    TextView moreOptionstitle;
    ImageView play_download, pause_download,download_icon;
    RelativeLayout downloadButton;
    TextView download_text;
    LinearLayout deleteLL;
    ProgressBar downloadProgressBar;
    RelativeLayout moreOtionsWrapRL;
      Runnable runnable;


    ArrayList<DatabaseElementUspavanka> listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();
    /**
     * Built during construction, when getActivity() is still null, so VratiRoditelja returns
     * Staticke.roditeljfragmenata here.
     */
    ListAdapterSongs listAdapterSongs = new ListAdapterSongs(listaZaAdapter, VratiRoditelja());
    float currentProgressPercentige = 0;
    /**
     * Runs the progress runnable on the thread that created the fragment.
     */
    Handler hn=new Handler();




    public DialogDownloadAllFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }
    /**
     * Passes the title as the "title" argument, since the framework keeps arguments when it
     * recreates the fragment through the empty constructor.
     */
    public static DialogDownloadAllFragment newInstance(String title) {
        DialogDownloadAllFragment frag = new DialogDownloadAllFragment();

        Bundle args = new Bundle();
        args.putString("title", title);

        frag.setArguments(args);
        return frag;
    }
{
// Instance initializer, run on every construction, including recreation, so the no-frame
// translucent style is set before the dialog is built.
setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate( R.layout.download_custom_dialog, container);

        // A tap on the background closes the dialog; the state-loss variant does not throw if the
        // state has already been saved.
        view.findViewById(R.id.download_all_bckg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.wrapper).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // consumes clicks so they don't reach the background
                    }
                }
        );


        // Hidden at first; the download button shows it, and UpdateujInterface's running branch or
        // the offline branch hides it again.
        loaderView=view.findViewById(R.id.line1);
        loaderView.setVisibility(View.INVISIBLE);
        loaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks while the loader is shown
        }
        });


        moreOtionsWrapRL = (RelativeLayout) view.findViewById(R.id.media_actions);


        play_download = (ImageView)view.findViewById(R.id.parentPanel);


          downloadButton=(RelativeLayout)view.findViewById(R.id.DownloadLL);
        downloadButton.setClickable(true);

        // The flag is checked on click, and the action runs 300 ms later so the loader is drawn
        // first: a running batch is stopped and an idle one is started.
        downloadButton.setOnClickListener( new View.OnClickListener() {
              @Override
              public void onClick(View view) {


                  //prvo prikazem progresbar
                  loaderView.setVisibility(View.VISIBLE);

                      if (VratiRoditelja().isDownloadAllstarted()) {

                          Handler han = new Handler();

                          han.postDelayed(new Runnable() {

                              @Override
                              public void run() {

                                  ObustaviDownloadSvihPesama();

                              }
                          },300);

                      } else {

                          Handler han = new Handler();

                          han.postDelayed(new Runnable() {

                              @Override
                              public void run() {

                                  PokreniDownloadSvihPesama();

                              }
                          }, 300);

                      }


              }
                  }
        );

        pause_download= (ImageView)view.findViewById(R.id.pause_download);
        download_icon= (ImageView)view.findViewById(R.id.download_icon);
        download_text=(TextView)view.findViewById(R.id.download_text);

        number_of_songs=(TextView)view.findViewById(R.id.number_of_songs);

        deleteLL=(LinearLayout)view.findViewById(R.id.DeleteLL);
        downloadProgressBar=(ProgressBar)view.findViewById(R.id.progressBar);

        downloadProgressBar.setProgress(0);
        downloadProgressBar.setMax(100);

        deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //*****************Brisanje svih pesama*************************

                PokreniDeleteSvihPesama();

            }
        });


        //************** Gašenje menija ako kliknem hardware back button **************************

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Tells the activity the dialog is closing but returns false, so the back press
                // still gets its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    VratiRoditelja().UgasenCustomDijalogMoreOptions();
                    return false;
                }
                return false;
            }
        });


        //*******************************************************************************************


         runnable=new Runnable() {
            @Override
            public void run() {

                // Fraction downloaded, scaled to the bar's 0-100 range: 3 of 12 gives 0.25 and
                // progress 25. With a total of 0 and none downloaded, 0f/0f is NaN, which casts to
                // 0.
                currentProgressPercentige = (float)VratiRoditelja().returnNumberDownloaded()/(float)VratiRoditelja().UkupanBrojPesama();
                downloadProgressBar.setProgress((int)(currentProgressPercentige*100));
                UpdateujInterface();
                // Re-posts this runnable, making a 100 ms polling loop that runs until onPause
                // removes it.
                checkprogress();
            }
        };

       UpdateujInterface();

        return view;
    }


    /**
     * Clears the flag and refreshes the adapters before telling the manager to stop; checkprogress
     * then queues a refresh.
     */
    private void ObustaviDownloadSvihPesama() {

        VratiRoditelja().setDownloadAllstarted(false);
        VratiRoditelja().RefreshFragmentAdapters();

        VratiRoditelja().songsDownloadManager.PrekiniDownloadSvihPesama();

        checkprogress();
        UpdateujInterface();
    }

    private void PokreniDownloadSvihPesama() {


        // Stops any running batch first, so a new one does not overlap with it.
        VratiRoditelja().getSongsDownloadManager().PrekiniDownloadSvihPesama();



        // When online, sets the flag and calls SkiniPesmu for each song whose ID is not marked
        // downloaded. When offline, the flag stays unset, the loader is hidden and a toast shows
        // the nema_interneta string.
        if(VratiRoditelja().isOnline()){
        VratiRoditelja().setDownloadAllstarted(true);
        for(int i=0; i<VratiRoditelja().bazaUspavanki.vratiSveUspavanke().size(); i++){
        if(VratiRoditelja().bazaUspavanki.isDownloaded(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(
        i).getID())==false){
        VratiRoditelja().SkiniPesmu(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID());
        }

        }

        Log.i("download", "pocelo skidanje"+VratiRoditelja().listaUspavanki.size());

        UpdateujInterface();
        }else{
        loaderView.setVisibility(View.INVISIBLE);
        Toast.makeText(VratiRoditelja(),VratiRoditelja().getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
        }

        }

    /**
     * For each song marked downloaded, deletes the file at getLokalnaAdresa(i), where i is the
     * position in vratiSveUspavanke(). It then unmarks that song's ID, stops the batch and
     * refreshes the adapters.
     */
    private void PokreniDeleteSvihPesama() {


        File pomfajl=null;
        MainActivity roditelj=VratiRoditelja();
        for(int i=0; i<VratiRoditelja().bazaUspavanki.vratiSveUspavanke().size(); i++){
        if(VratiRoditelja().bazaUspavanki.isDownloaded(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(
        i).getID())==true){
        pomfajl=new File(VratiRoditelja().bazaUspavanki.getLokalnaAdresa(i));
        if(pomfajl!=null) {
        pomfajl.delete();
        }

        roditelj.bazaUspavanki.setDownloaded((VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(
        i).getID()), false);

        VratiRoditelja().getSongsDownloadManager().PrekiniDownloadSvihPesama();
        roditelj.RefreshFragmentAdapters();
        }
        // Runs for every position, downloaded or not, and once more after the loop.
        UpdateujInterface();
        }

        UpdateujInterface();




    }


    /**
     * The cast needs the host, or the static fallback, to be a MainActivity.
     */
    public  MainActivity VratiRoditelja() {
        // falls back to the static reference when the fragment is not attached
        MainActivity roditelj= (MainActivity)getActivity();
        if(roditelj==null)roditelj= Staticke.roditeljfragmenata;






        return roditelj;

    }


    private void stopCheckingprogress(){
        hn.removeCallbacks(runnable);


    }

    /**
     * Each call queues another run; stopCheckingprogress's removeCallbacks drops every queued
     * copy.
     */
    private void checkprogress(){
        hn.postDelayed(runnable, 100);
    }



    /**
     * Starts from a default of play icon visible, delete row hidden and button clickable, then
     * picks one of four states. Running: pause icon, pause text, loader hidden. None downloaded:
     * start text. Partly downloaded: continue text plus the delete row. All downloaded: only the
     * delete row, button disabled, flag cleared. For example, 5 of 12 downloaded while idle shows
     * "5/12" with the continue text and the delete row.
     */
    public void UpdateujInterface(){

        number_of_songs.setText(VratiRoditelja().returnNumberDownloaded()+"/"+VratiRoditelja().UkupanBrojPesama());
        play_download.setVisibility(View.VISIBLE);
        deleteLL.setVisibility(View.INVISIBLE);
        downloadButton.setClickable(true);

        if(VratiRoditelja().returnNumberOfNotDownloaded()>0){

            if(VratiRoditelja().isDownloadAllstarted()){
                play_download.setVisibility(View.INVISIBLE);
                pause_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                download_text.setText(R.string.pause_download);
                loaderView.setVisibility(View.INVISIBLE);
                downloadButton.setClickable(true);

            }else if(VratiRoditelja().returnNumberDownloaded()==0) {

                play_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                pause_download.setVisibility(View.INVISIBLE);
                download_text.setText(R.string.start_download);

            }else{

                play_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                pause_download.setVisibility(View.INVISIBLE);
                download_text.setText(R.string.continue_download);
                deleteLL.setVisibility(View.VISIBLE); //moram pokazati i delete zato sto ako ne pokazem nece biti vidno i da to sve obrisem ili ne

            }


        }else {

            deleteLL.setVisibility(View.VISIBLE);
            play_download.setVisibility(View.INVISIBLE);
            pause_download.setVisibility(View.INVISIBLE);
            download_icon.setVisibility(View.INVISIBLE);
            download_text.setText(R.string.all_songs_downloaded);
            downloadButton.setClickable(false);
            // Once nothing remains, the activity stops reporting a batch in progress.
            VratiRoditelja().setDownloadAllstarted( false);
        }


            }

    /**
     * Starts polling each time the dialog resumes; runnable is assigned in onCreateView, which
     * runs earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            checkprogress();
        } catch (Exception E) {

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the dialog is paused, so the loop does not update its views in the
        // background.
        stopCheckingprogress();

    }




}
