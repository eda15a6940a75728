/*
 * Shows a translucent, frameless dialog with details of the song picked for more options. The
 * song's id is read from default shared preferences (1 if absent) and its record is loaded from
 * the activity's database. The dialog then shows the name, the performer unless it equals a
 * no-performer marker, the author, website, license and license URL, with web addresses made
 * clickable. The close button notifies the activity and dismisses the dialog; the back key
 * notifies the activity but leaves the event to default handling.
 */
package com.quarevex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.musicapps.music.DatabaseElementUspavanka;
import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;

public class DialogCustomAboutFragment extends DialogFragment
{
    ImageView close_about;
    RelativeLayout aboutWrapRL;//if user click it it not close dialog
    Button coliderButtonAbout;
    //fields
    TextView autor_txt;
    TextView website_txt;
    TextView licenca_txt;
    TextView url_licence_txt;
    TextView ime_txt;
    TextView performer_label_txt;
    TextView performer_text_txt;
    /**
     * Set in the constructor so the style applies to every instance, including those from
     * newInstance.
     */
    public DialogCustomAboutFragment()
    {
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }
    public static DialogCustomAboutFragment newInstance(String title) {
        DialogCustomAboutFragment frag = new DialogCustomAboutFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exo_playback_control_view, container);
        aboutWrapRL = (RelativeLayout)view.findViewById(R.id.aboutWrap);
        aboutWrapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //zaista nico nece da mi uradi ako kliknem rel layout
            }
        });


        // The button notifies the activity through UgasiAboutView before dismissing.
        coliderButtonAbout = (Button)view.findViewById(R.id.colider_btn_about);
        coliderButtonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiAboutView();
            }
        });
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Id saved when the more-options view was opened.
        int idUBazi = sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
        DatabaseElementUspavanka tempZaPrikaz = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBazi);

        //INIT
        ime_txt = (TextView)view.findViewById(R.id.about_title_txt);
        // Selecting the TextView lets it scroll as a marquee if its layout configures one.
        ime_txt.setSelected(true);

        performer_label_txt = (TextView)view.findViewById(R.id.performer_label);
        performer_label_txt.setSelected(true);
        performer_text_txt = (TextView)view.findViewById(R.id.performer_txt);
        performer_text_txt.setSelected(true);

        autor_txt =  (TextView)view.findViewById(R.id.autor_txt);
        website_txt= (TextView)view.findViewById(R.id.website_txt);
        licenca_txt= (TextView)view.findViewById(R.id.licence_txt);
        url_licence_txt = (TextView)view.findViewById(R.id.item_touch_helper_previous_elevation);
        //SET DATA
        ime_txt.setText(tempZaPrikaz.getIme());
        if (tempZaPrikaz.getSongPerformer().equals(Staticke.identifikator_pesma_nema_performera)) {
            performer_label_txt.setVisibility(View.GONE);
            performer_text_txt.setVisibility(View.GONE);
        } else {
            performer_text_txt.setText(tempZaPrikaz.getSongPerformer());
            performer_label_txt.setVisibility(View.VISIBLE);
            performer_text_txt.setVisibility(View.VISIBLE);
        }
        autor_txt.setText(tempZaPrikaz.getAutor());
        website_txt.setText(tempZaPrikaz.getWebsite());
        // Linkify works on the text already set, so it must follow setText.
        Linkify.addLinks(website_txt, Linkify.WEB_URLS);
        licenca_txt.setText(tempZaPrikaz.getLicenca());
        url_licence_txt.setText(tempZaPrikaz.getLicencaUrl());
        Linkify.addLinks(url_licence_txt, Linkify.WEB_URLS);
        // The root view must be focusable and focused to receive the back key in its key listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        VratiRoditelja().UgasenCustomDijalogAbout();
                    }
                }
                // Returns false so the back event is not consumed and the dialog's default back
                // handling still runs.
                return false;
            }
        });
        return view;
    }
    /**
     * getActivity is null while detached, so the stored static activity is used instead.
     */
    public  MainActivity VratiRoditelja()
    {
        MainActivity roditelj = (MainActivity)getActivity();
        if(roditelj == null)
        {//fall back to the stored activity reference
            roditelj = Staticke.roditeljfragmenata;
        }
        return  roditelj;
    }
    private void UgasiAboutView()
    {
        VratiRoditelja().UgasenCustomDijalogAbout();
        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state.
        this.dismissAllowingStateLoss();
    }
}
