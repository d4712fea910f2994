/*
 * Flips the selected state of the check dialog's checkbox image on each click. The dialog's
 * buttons later read this state.
 */
package com.pelnemex.browser.ui.dialog;

import android.view.View;
import android.widget.ImageView;

final class ToggleSelectedClickListener implements View.OnClickListener {
    final ImageView checkBox;

    ToggleSelectedClickListener(final ImageView checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setSelected(!checkBox.isSelected());
    }
}
