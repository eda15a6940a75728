/*
 * Shows a sleep-timer picker: a list backed by SleepTimeAdapter plus buttons to set the timer,
 * cancel, or close. The set button calls the activity's UkljuciSleepTimer without reading anything
 * from the list here, so the selection is not handled in this class. Cancel and the close button
 * only dismiss the dialog. Each exit, and the back key, reports to the activity through
 * UgasenCustomDijalogSleepTimer.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.musicapps.music.MainActivity;
import com.musicapps.music.R;
import com.musicapps.music.SleepTimeAdapter;
import com.musicapps.music.Staticke;

public class DialogCustomSleepTimerFragment extends DialogFragment {
    SleepTimeAdapter stAdapter;
    ListView sleepTimerList;
    Button setSleepTimerBtn;
    Button coliderButton;
    Button cancelSleepTimer;
    RelativeLayout rlWrapper;
    /**
     * Frameless style over a translucent theme, set in the constructor so it is in place before
     * the dialog is created.
     */
    public DialogCustomSleepTimerFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }

    public static DialogCustomSleepTimerFragment newInstance(String title) {
        DialogCustomSleepTimerFragment frag = new DialogCustomSleepTimerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_sleep_timer_dialog, container);
        sleepTimerList = (ListView) view.findViewById(R.id.sleeplistView);
        setSleepTimerBtn = (Button) view.findViewById(R.id.search_edit_frame);
        setSleepTimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is started before the dialog closes, while the fragment is still
                // attached.
                VratiRoditelja().UkljuciSleepTimer();
                UgasiSleepTimerView();
            }
        });

        coliderButton = (Button) view.findViewById(R.id.colider_btn_sleep_timer);
        coliderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ugasi view
                UgasiSleepTimerView();
            }
        });

        rlWrapper = (RelativeLayout) view.findViewById(R.id.sleepTimerWrap);
        rlWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty: consumes clicks on the dialog body
            }
        });

        // Cancel does not touch the timer here; like the close button, it only closes the dialog.
        cancelSleepTimer = (Button) view.findViewById(R.id.cancel_timer_btn);
        cancelSleepTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiSleepTimerView();
            }
        });
        // The adapter is built with the host activity, or the static fallback, as its context.
        stAdapter = new SleepTimeAdapter(VratiRoditelja());
        sleepTimerList.setAdapter(stAdapter);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int key, KeyEvent event)
            {
                // Only the key-down half of the back press notifies the activity. Returning false
                // leaves the event unconsumed, so normal back handling still runs.
                if( (key == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) )
                {
                    VratiRoditelja().UgasenCustomDijalogSleepTimer();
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
        if(roditelj == null)
            roditelj = Staticke.roditeljfragmenata;

        return roditelj;
    }

    /**
     * Notifies the activity first, then dismisses with state loss allowed so the dismissal does
     * not throw after the activity has saved its state.
     */
    private void UgasiSleepTimerView() {
        VratiRoditelja().UgasenCustomDijalogSleepTimer();
        dismissAllowingStateLoss();
    }

}
