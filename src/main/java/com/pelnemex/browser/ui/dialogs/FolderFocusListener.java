/*
 * While the folder title field has focus, shows the cursor and selects all of the text, so typing
 * replaces the old name. When focus leaves, it hides the cursor again.
 */
package com.pelnemex.browser.ui.dialogs;

import android.util.Log;
import android.view.View;

class FolderFocusListener implements View.OnFocusChangeListener {

    FolderFocusListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onFocusChange(View v,boolean hasFocus) {
        if (hasFocus) {
            Log.i("MainAppDialog", "edit:得到焦点");
            dialog.titleEdit.selectAll();
            dialog.titleEdit.setCursorVisible(true);
        } else {
            Log.i("MainAppDialog", "edit:失去焦点");
            dialog.titleEdit.setCursorVisible(false);
        }
    }

    final FolderDialog dialog;
}
