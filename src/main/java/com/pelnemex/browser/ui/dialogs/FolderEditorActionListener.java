/*
 * Commits the folder title when the editor reports action id IME_NULL. It then moves focus back to
 * the grid and hides the keyboard. For any other action id it returns false, leaving default
 * handling in place.
 */
package com.pelnemex.browser.ui.dialogs;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FolderEditorActionListener implements TextView.OnEditorActionListener {

    FolderEditorActionListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean onEditorAction(TextView v,int actionId,KeyEvent event) {
        Log.i("MainAppDialog", "onEditorAction--actionId-->" + actionId);
        boolean handled = false;
        // The emptiness test uses the untrimmed text while the stored title is trimmed, so input
        // of only spaces passes and is saved as an empty title.
        if (actionId == EditorInfo.IME_NULL
                && !dialog.titleEdit.getText().toString().equals(""))
        {
            dialog.currentFolder.setTitle(dialog.titleEdit.getText().toString().trim());
            dialog.folderDao.updateView(dialog.currentFolder);
            dialog.titleEdit.clearFocus();
            // Focus is moved to the grid so the title field loses it, which also turns its cursor
            // off through FolderFocusListener.
            dialog.gridView.setFocusable(true);
            dialog.gridView.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) dialog.context.getSystemService("input_method");
            imm.hideSoftInputFromWindow(dialog.titleEdit.getWindowToken(), 0);
            // Returning true tells the framework the action was consumed.
            handled = true;
        }
        return handled;
    }

    final FolderDialog dialog;
}
