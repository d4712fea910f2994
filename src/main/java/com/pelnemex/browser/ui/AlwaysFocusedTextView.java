/*
 * A TextView that always reports itself focused, so TextView behaviour that depends on focus, such
 * as marquee scrolling, runs even when another view holds focus.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysFocusedTextView extends TextView {

    public AlwaysFocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysFocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {

        return true;
    }

}
