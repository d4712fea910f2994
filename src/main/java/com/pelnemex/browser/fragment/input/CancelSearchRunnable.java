/*
 * Posted by InputFragment.onClick with a 50 ms delay; reports result code 2 to searchListener with
 * no payload.
 */
package com.pelnemex.browser.fragment.input;

class CancelSearchRunnable implements Runnable {
    final InputFragment fragment;

    CancelSearchRunnable(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void run() {
        this.fragment.searchListener.onResult(2, null);
    }
}
