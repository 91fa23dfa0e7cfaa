/*
 * A TextView that ignores any typeface it is given and uses a fixed font from the assets instead.
 */
package com.qualevia.gf.global.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyleTextView extends TextView {
    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // tf is discarded, including a typeface set from XML, and the font file is loaded from
        // assets on every call.
        super.setTypeface(Typeface.createFromAsset( this.getContext().getAssets(), "fonts/ACME-REGULAR.TTF"));
    }
}
