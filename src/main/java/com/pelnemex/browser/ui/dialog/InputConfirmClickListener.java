/*
 * Confirm handler for the menu dialog. It finds the URL and title fields in the container at click
 * time, so any edits made while the dialog was open are included. It passes them, with the popup's
 * selected index, to onMenuConfirm and then always dismisses.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.ListPopupMenu;

final class InputConfirmClickListener implements View.OnClickListener {
    final View container;
    final InputCallback callback;
    final ListPopupMenu popupMenu;
    final Dialog dialog;

    InputConfirmClickListener(View container, InputCallback callback,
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
        callback.onMenuConfirm(etUrl.getText().toString(),
                etTitle.getText().toString(), popupMenu.getSelectedIndex());
        dialog.dismiss();
    }
}
