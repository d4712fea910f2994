/*
 * Takes a Context at construction and offers an init call; it keeps no state.
 */
package com.pelnemex.browser.activity.main.data;

import android.content.Context;

public class ContextHelper {

    public ContextHelper(Context context) {

    }

    public void init() {
    }
}
