package com.download.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView of the song list's row holder. */
public class MarkableImageView extends ImageView {

    public MarkableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
