/*
 * Fills a song list where each row is either a song or an ad slot, depending on whether its
 * position matches a configured native ad position. Song rows show the song's name, length and
 * 1-based number, an offline mask, a playing or loading indicator for the song whose id is stored
 * in default shared preferences, download progress and a downloaded icon. The hosting activity is
 * reached only through the callback interface given to setFragmentListSongsadapterInterface, so
 * that must be set before the first getView, and row clicks are forwarded through it. Ad slots
 * show a loaded native ad, otherwise a house ad, otherwise nothing.
 */
package com.meldeto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.helper.MarkableImageView;
import com.quarevex.SongsFragment;
import com.bradavex.helper.UlazniPodaci;
import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;
import com.bridenor.HouseAds.HouseAdItem;
import com.bridenor.NativeAdInitializer;
import com.bridenor.NativeAdsModel;

import java.util.ArrayList;

public class ListAdapterSongs extends BaseAdapter {
    /**
     * Backing list, replaced by reference in listChanged; getCount and every song row read from it
     * by position.
     */
    private ArrayList<DatabaseElementUspavanka> listaZaAdapter;
    Context context;
    /**
     * Row subviews looked up on each getView call; offline_mask is only filled for song rows.
     */
    public static class Holder
    {
        TextView ime_text;
        TextView duzina_pesme;
        TextView id_text;
        ImageView moreoptions;
        MarkableImageView imageView;
        ImageView equilizer;
        RelativeLayout rootview;
        RelativeLayout offline_mask;
        RelativeLayout nativeAdWrapper;
    }
    //snimaj listener n aelemente liste
    public interface FragmentListSongsadapterInterface
    {
        void PustiZaustaviPesmu(int pozicija);
        void UpaliMoreOptionsView(int pozicija);
        MainActivity VratiRoditelja();
        void ZaustaviAnimacijuEquilizer(ImageView equilizer);
        void PokreniAnimacijuUcitavanjeElementListe(ImageView equilizer);

    }
    /**
     * Null until set; click handlers check for null, but inflation and the activity lookups in
     * getView go through VratiRoditelja and need it set.
     */
    FragmentListSongsadapterInterface fragmentListSongsadapterInterface = null;


    public  ListAdapterSongs(ArrayList<DatabaseElementUspavanka> lista, Context ctx)
    {
        this.listaZaAdapter = lista;
        context = ctx;
    }
    /**
     * Swaps in the new list and notifies the list view so counts and rows are rebuilt from it.
     */
    public void listChanged(ArrayList<DatabaseElementUspavanka> listaZaAdapter)
    {
        this.listaZaAdapter = listaZaAdapter;
        notifyDataSetChanged();
    }
    public  void setFragmentListSongsadapterInterface(FragmentListSongsadapterInterface i)
    {
        fragmentListSongsadapterInterface = i;
    }

    @Override
    public int getCount() {
        // Ad positions are indices inside this count, so an ad slot takes the place of the song at
        // that index instead of adding a row.
        return listaZaAdapter.size();
    }

    @Override
    public String getItem(int position) {
        return "bilosta";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

        @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below resets every visibility, listener, color and
            // background it changes, for example hiding the progress bar and setting it to 0.
            if(convertView == null)
            {
                convertView = VratiRoditelja()
                       .getLayoutInflater()
                       .inflate(R.layout.list_item_song, parent, false);

            }
            Holder holder = new Holder();
            holder.moreoptions = (ImageView)convertView.findViewById(R.id.more_options);
            holder.ime_text = (TextView)convertView.findViewById(R.id.icon_group);
            holder.duzina_pesme = (TextView)convertView.findViewById(R.id.duzina_id);
            holder.rootview = (RelativeLayout) convertView.findViewById(R.id.rootView);
            holder.equilizer = (ImageView) convertView.findViewById(R.id.equilaser);
            holder.nativeAdWrapper = (RelativeLayout) convertView.findViewById(R.id.native_ad_wrapper);
            holder.id_text = (TextView)convertView.findViewById(R.id.rednibroj_txt);
            if(!isNativeAdPosition(position))
            {
                holder.nativeAdWrapper.setVisibility(View.GONE);
                holder.rootview.setVisibility(View.VISIBLE);
                // A row click shows the command controls in SongsFragment, then asks the host to
                // play or stop the song at this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //upali dugmad
                        SongsFragment.komandniWrappParent.setVisibility(View.VISIBLE);
                        if(fragmentListSongsadapterInterface != null)
                            fragmentListSongsadapterInterface.PustiZaustaviPesmu(position);
                    }
                });
                holder.moreoptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fragmentListSongsadapterInterface != null)
                            fragmentListSongsadapterInterface.UpaliMoreOptionsView(position);
                    }
                });
                // The mask shows only when the song's download flag is "0" and the device is
                // offline; tapping it opens the no-internet dialog.
                holder.offline_mask = (RelativeLayout) convertView.findViewById(R.id.list_item);
                if(listaZaAdapter.get(position).getSongDownloaded().equals("0") && !Staticke.systemIsOnline)//isDownloaded signalizira da li pesma nije download I da li je network dostupan
                {
                    holder.offline_mask.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.offline_mask.setVisibility(View.GONE);
                }
                holder.offline_mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VratiRoditelja().UpaliNoInternetDijalog();
                    }
                });
                holder.ime_text.setText(listaZaAdapter.get(position).getIme());
                holder.ime_text.setTextColor(VratiRoditelja().getResources().getColor(R.color.colorTextSongName));
                holder.duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());
                // Display number is 1-based: position 0 shows "1".
                holder.id_text.setText(Integer.toString(position+1));
                holder.id_text.setTextColor(Color.parseColor("#212121"));
                if(fragmentListSongsadapterInterface != null)
                    fragmentListSongsadapterInterface.ZaustaviAnimacijuEquilizer(holder.equilizer);
                //za samo jednu pesmu smo animaciju ukljucili .... pesma koju je kliknuo korisnik
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                // Id of the song currently playing or loading (1 when nothing is stored) and
                // whether loading is in progress; only rows whose song ID matches get an
                // indicator.
                int idUBazi = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
                boolean faza_ucitavanja_u_toku = sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA,false);
                // Clears the shared animation reference and hides the indicator, so a recycled row
                // never keeps another song's animation; the matching row sets it again below.
                ZaustaviAnimacijuEquilizer(holder.equilizer);

                // The states are exclusive: a playing player gives the play animation, otherwise
                // the loading flag gives the loading animation through the host, and only when a
                // player exists.
                if(Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying())
                {//pokreni aniamciju samo za pesmu idija koje je pustena
                    //treba poklopiti sa pesmom koja animira
                    if(listaZaAdapter.get(position).getID() == idUBazi)
                    {
                        holder.equilizer.setImageResource(R.drawable.lista_item_play_animation);
                        holder.equilizer.setVisibility(View.VISIBLE);
                        // Stored statically; every song-row bind clears it at the step above, so
                        // only the most recently bound matching row holds it.
                        Staticke.animacijaSongElementPlay = (AnimationDrawable)holder.equilizer.getDrawable();
                        Staticke.animacijaSongElementPlay.start();
                        final ImageView eqFinal = holder.equilizer;
                        // Re-posts itself each frame until the current frame is the last one, then
                        // stops and resets the image; if the shared reference was cleared by
                        // another bind, the thrown exception is swallowed and the loop ends.
                        holder.equilizer.post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    AnimationDrawable frameAnimation =  Staticke.animacijaSongElementPlay;
                                    if (frameAnimation.getCurrent() != frameAnimation.getFrame(frameAnimation.getNumberOfFrames() - 1))
                                    {
                                        eqFinal.post(this);
                                    } else {
                                        eqFinal.removeCallbacks(this);
                                        eqFinal.setImageResource(R.drawable.lista_item_play_animation);
                                    }
                                }
                                catch(Exception ignorise)
                                {

                                }
                            }
                        });
                        // Highlights the playing song's name and number; other rows were reset
                        // above to the song-name color and #212121.
                        holder.ime_text.setTextColor(VratiRoditelja().getResources().getColor(R.color.themeMainColor));
                        holder.id_text.setTextColor(VratiRoditelja().getResources().getColor(R.color.themeMainColor));

                    }
                }
                else if(faza_ucitavanja_u_toku)
                {
                    //pokreni animaciju ucitavanja za element liste
                    if(Staticke.bckPlayer != null)
                    {
                        if(listaZaAdapter.get(position).getID() == idUBazi)
                        {

                            if(fragmentListSongsadapterInterface != null)
                                fragmentListSongsadapterInterface.PokreniAnimacijuUcitavanjeElementListe(holder.equilizer);
                        }
                    }

                }
                // Download state comes from the activity by song ID; an active download shows its
                // progress and a distinct row background.
                ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.progressBar);
                if(VratiRoditelja().proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID()))
                {
                    pb.setProgress(VratiRoditelja().VratitrenutniProgress(listaZaAdapter.get(position).getID()));
                    pb.setVisibility(View.VISIBLE);
                    //substitute color
                    convertView.setBackgroundColor(VratiRoditelja().getResources().getColor(R.color.download_active_list_item_background_color_novo));
                }
                else
                {
                    //reset progress for next use view for other item
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                    //substitute color
                    convertView.setBackgroundColor(VratiRoditelja().getResources().getColor(R.color.standard_list_item_background_color_novo));
                }

                // Downloaded songs get a cloud icon behind the number; API 16+ uses setBackground,
                // older versions setBackgroundDrawable, and null clears it on recycled rows.
                if(VratiRoditelja().bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID()))
                {
                    //substitute icon for id textview
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        holder.id_text.setBackground(VratiRoditelja().getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                    }
                    else
                    {
                        holder.id_text.setBackgroundDrawable(VratiRoditelja().getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                    }
                }
                else
                {
                    //substitute icon for id textview
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        holder.id_text.setBackground(null);
                    }
                    else
                    {
                        holder.id_text.setBackgroundDrawable(null);
                    }
                }
            }else
            {//you are in inflate native ad scope ....
                // Removes any click listener left from a recycled song row, then hides the song
                // content in favor of the ad wrapper.
                convertView.setOnClickListener(null);
                holder.rootview.setVisibility(View.GONE);
                holder.nativeAdWrapper.setVisibility(View.VISIBLE);
                // A loaded native ad for this position wins; otherwise a house ad for the
                // position; with neither the wrapper is hidden.
                if(MainActivity.nativeAdsManager.isNativeAdForPositionLoaded(position))
                {
                    InsertNativeInstallAdInView(position, holder.nativeAdWrapper);
                    holder.nativeAdWrapper.setVisibility(View.VISIBLE);
                }
                else {
                    HouseAdItem tempHouseAdItem = MainActivity.houseAdsManager.ReturnHouseAdItemForPosition(position);
                    if (tempHouseAdItem != null)
                    {
                        InsertHouseAd(tempHouseAdItem, holder.nativeAdWrapper);
                        holder.nativeAdWrapper.setVisibility(View.VISIBLE);
                    } else {
                        holder.nativeAdWrapper.setVisibility(View.GONE);
                    }
                }
            }



            return convertView;

    }
    /**
     * Activity from the host callback, or null when no callback is set.
     */
    private MainActivity VratiRoditelja()
    {
        if (fragmentListSongsadapterInterface != null)
            return fragmentListSongsadapterInterface.VratiRoditelja();
        else return null;
    }
    /**
     * Also clears the static animation reference; the view is made INVISIBLE, not GONE, so the row
     * layout keeps its space.
     */
    public  void ZaustaviAnimacijuEquilizer(ImageView slika)
    {
        Staticke.animacijaSongElementPlay = null;//let garabage col it
        if(slika != null)
        {
            slika.clearAnimation();
            slika.setAnimation(null);
            slika.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A view can have only one parent, so the ad view is detached from its previous row first;
     * with no parent the cast call throws and is ignored. The wrapper is emptied so it holds only
     * this ad.
     */
    private void InsertNativeInstallAdInView(int position, ViewGroup viewGropuForInserting)
    {//Responsible alone for Inflating View in Adapter
        NativeAdsModel nativeAdsModel = MainActivity.nativeAdsManager.returnNativeAdModelForPositionInList(position);
        // With no model the wrapper keeps whatever it held and stays visible.
        if(nativeAdsModel != null)
        {
            View nativeAdViewRoot = nativeAdsModel.returnViewForInflatingInAdapter();
            try
            {
                ((ViewGroup)nativeAdViewRoot.getParent()).removeView(nativeAdViewRoot);//detach from any previous parent before adding
            }catch(Exception nijeparent)
            {

            }
            try
            {
                viewGropuForInserting.removeAllViews();
            }catch(Exception ignorisati)
            {

            }
            viewGropuForInserting.addView(nativeAdViewRoot);
        }

    }

    /**
     * Same detach-then-insert steps as for native ads, after the house ad's custom view is
     * populated if it isn't already.
     */
    private void InsertHouseAd(HouseAdItem houseAdItem, ViewGroup viewGropuForInserting) {
        View houseAdView  = houseAdItem.getHouseAdCustomView();
        houseAdItem.IfNotPopulatedPopulateCustomView();
        try
        {
            ((ViewGroup) houseAdView.getParent()).removeView(houseAdView);//detach from any previous parent before adding
        }catch(Exception nijeparent)
        {

        }
        try
        {
            viewGropuForInserting.removeAllViews();
        }catch(Exception ignorisati)
        {

        }
        viewGropuForInserting.addView(houseAdView);
    }

    /**
     *
     * @param position
     * @return true if postion in list is of type Native add that type of NAtive add AdMob
     */
    private boolean isNativeAdPosition(int position)
    {
        boolean isNativeAdPosition = false;
        // Linear scan over the configured ads, stopping at the first match; with ad positions 3
        // and 10, position 10 returns true and position 4 false.
        for(NativeAdInitializer nativeAdInitializer: UlazniPodaci.ADMOB_NATIVE_ADVANCED_ADS)
        {
            int positionOfNativeAd = nativeAdInitializer.getPositionInList();
            if(positionOfNativeAd == position)
            {
                isNativeAdPosition = true;
                break;
            }
        }
        return isNativeAdPosition;
    }

}
