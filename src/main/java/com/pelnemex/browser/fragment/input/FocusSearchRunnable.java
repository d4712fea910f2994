/*
 * Run from setQueryText after a 500 ms delay: it focuses the search field, selects all its text
 * and opens the soft keyboard.
 */
package com.pelnemex.browser.fragment.input;

class FocusSearchRunnable implements Runnable {
    final InputFragment fragment;

    FocusSearchRunnable(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void run() {
        this.fragment.searchEditText.setFocusable(true);
        this.fragment.searchEditText.requestFocus();
        this.fragment.searchEditText.selectAll();
        this.fragment.showKeyboard();
    }
}
