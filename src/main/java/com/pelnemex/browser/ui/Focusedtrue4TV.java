package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Focusedtrue4TV extends TextView {

    public Focusedtrue4TV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Focusedtrue4TV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {

        return true;
    }

}
