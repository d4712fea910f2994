/*
 * Forwards the picked popup position to updateCorpusIcon, which stores it as corpusId and updates
 * the icon.
 */
package com.pelnemex.browser.fragment.input;

import com.pelnemex.browser.ui.menu.ItemSelectListener;

class MenuSelectionListener implements ItemSelectListener {
    final InputFragment fragment;

    MenuSelectionListener(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void onItemSelected(int position) {
        this.fragment.updateCorpusIcon(position);
    }
}
