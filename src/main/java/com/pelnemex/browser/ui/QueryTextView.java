/*
 * An EditText subclass with no added behaviour, kept so layouts can refer to it by name.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Address and search box of the input screen. InputFragment uses it as a plain EditText; the
 * layout inflates it by class name, which needs the (Context, AttributeSet) constructor.
 */
public class QueryTextView extends EditText {

    public QueryTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls.
     */
    public QueryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
