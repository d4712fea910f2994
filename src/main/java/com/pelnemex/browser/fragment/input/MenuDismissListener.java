/*
 * Runs when the engine popup closes: it re-applies the current corpusId to the icon and clears
 * corpusMenu so that showCorpusMenu can open a new popup.
 */
package com.pelnemex.browser.fragment.input;

import com.pelnemex.browser.ui.menu.PopupDismissListener;

class MenuDismissListener implements PopupDismissListener {
    final InputFragment fragment;

    MenuDismissListener(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.updateCorpusIcon(this.fragment.corpusId);
        this.fragment.corpusMenu = null;
    }
}
