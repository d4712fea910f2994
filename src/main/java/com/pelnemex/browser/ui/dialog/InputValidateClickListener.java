/*
 * Second-button handler for the menu dialog. It reads both fields at click time and passes them,
 * with the popup's selected index, to onMenuValidate.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.ListPopupMenu;

final class InputValidateClickListener implements View.OnClickListener {
    final View container;
    final InputCallback callback;
    final ListPopupMenu popupMenu;
    final Dialog dialog;

    InputValidateClickListener(View container, InputCallback callback,
                               ListPopupMenu popupMenu, Dialog dialog) {
        this.container = container;
        this.callback = callback;
        this.popupMenu = popupMenu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final EditText etUrl = (EditText) container.findViewById(R.id.et_url);
        final EditText etTitle = (EditText) container.findViewById(R.id.et_title);
        // The result works the opposite way from the input dialog: a false return dismisses the
        // dialog, while true leaves it open with its fields as they are.
        if (!callback.onMenuValidate(etUrl.getText().toString(),
                etTitle.getText().toString(), popupMenu.getSelectedIndex())) {
            dialog.dismiss();
        }
    }
}
