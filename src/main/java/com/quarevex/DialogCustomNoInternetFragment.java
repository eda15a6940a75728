/*
 * Shows a no-internet notice with a close button, an OK button, and a button that opens the system
 * Wi-Fi settings. Every close path, including the back key, reports to the host activity through
 * UgasenCustomDijalogNoInternet.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.Staticke;

public class DialogCustomNoInternetFragment extends DialogFragment {

    Button coliderButtonNoInternet;
    Button buttonOK;
    Button buttonSettings;
    RelativeLayout noInternetWrap;


    /**
     * Frameless style over a translucent theme, so only the inflated layout is drawn.
     */
    public DialogCustomNoInternetFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }


    public static DialogCustomNoInternetFragment newInstance(String title) {
        DialogCustomNoInternetFragment frag = new DialogCustomNoInternetFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_no_internet_dialog, container);
        noInternetWrap = (RelativeLayout) view.findViewById(R.id.noInternetWrap);
        noInternetWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty: consumes clicks on the dialog body
            }
        });

        // This button and OK share UgasiNoInternetView, so the activity is notified whichever one
        // is tapped.
        coliderButtonNoInternet = (Button) view.findViewById(R.id.colider_btn_no_internet);
        coliderButtonNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiNoInternetView();
            }
        });
        buttonOK = (Button) view.findViewById(R.id.ok_button);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiNoInternetView();
            }
        });

        buttonSettings = (Button) view.findViewById(R.id.search_go_btn);
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is launched while the fragment is still attached, and then the dialog
                // closes.
                PodigniSettingsIntent();
                UgasiNoInternetView();
            }
        });

        // Focus lets the root view's key listener see the back key. The listener returns false, so
        // normal back handling still runs after the activity is told.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey( View v, int key, KeyEvent event )
            {
                if( (key == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) )
                {
                    VratiRoditelja().UgasenCustomDijalogNoInternet();
                }
                return false;
            }
        } );

        return view;
    }

    /**
     * Falls back to the static Staticke.roditeljfragmenata when getActivity() returns null, for
     * example after detachment.
     */
    public MainActivity VratiRoditelja()
    {
        MainActivity roditelj = (MainActivity) getActivity();
        if(roditelj == null) {
            roditelj = Staticke.roditeljfragmenata;
        }
        return roditelj;
    }

    /**
     * Notifies the activity before dismissing. State loss is allowed so the dismissal does not
     * throw after the activity has saved its state.
     */
    private void UgasiNoInternetView() {
        VratiRoditelja().UgasenCustomDijalogNoInternet();
        dismissAllowingStateLoss();
    }


    private void PodigniSettingsIntent()
    {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}
