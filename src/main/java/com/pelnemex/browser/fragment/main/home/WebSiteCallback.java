/*
 * Forwards behaviour 1 to the fragment's listener as code 4102, passing the result unchanged, the
 * same code ItemClickListener uses for a URL; other behaviours are ignored.
 */
package com.pelnemex.browser.fragment.main.home;

import com.pelnemex.browser.activity.main.callback.ResultCallback;

class WebSiteCallback implements ResultCallback {
    final WebSiteFragment fragment;

    WebSiteCallback(WebSiteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int behaviour, Object result) {
        switch (behaviour) {
            case 1:
                fragment.listener.onResult(4102, result);
                break;
        }
    }
}
