/*
 * Lists the sleep timer's durations, read once from an integer array resource, as single-choice
 * rows. The only selection state is the activity's sleepTimerMinuti field: each row is checked
 * when its value equals that field. A tap writes the row's value into the field and calls
 * notifyDataSetChanged, so every visible row redraws its check against the new value.
 */
package com.musicapps.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The sleep timer's times in minutes, from the array resource sleep_timer_minuti. The chosen
 * one is checked; tapping a row chooses it.
 */
public class SleepTimeAdapter extends BaseAdapter {

    private final MainActivity roditelj;
    private final int[] minuti;

    public SleepTimeAdapter(MainActivity roditelj) {
        this.roditelj = roditelj;
        minuti = roditelj.getResources().getIntArray(R.array.sleep_timer_minuti);
    }

    @Override
    public int getCount() {
        return minuti.length;
    }

    @Override
    public Integer getItem(int position) {
        return minuti[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row, so a reused row keeps its view and
        // is simply rebound below.
        if (convertView == null)
            convertView = roditelj.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView red = (CheckedTextView) convertView;
        red.setText(roditelj.getString(R.string.sleep_timer_minuta, minuti[position]));
        // Compares by value: if the field matches no entry, no row is checked, and two equal
        // entries would both be checked.
        red.setChecked(minuti[position] == roditelj.sleepTimerMinuti);
        // The listener is replaced on every bind so that a recycled row writes the value of its
        // current position, not of the one it was first inflated for.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roditelj.sleepTimerMinuti = minuti[position];
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
