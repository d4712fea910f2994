/*
 * On every dismissal, writes the title field back to the current folder when the text is non-blank
 * after trimming and differs from the stored title. This means a rename is kept however the dialog
 * closes: back key, outside touch or an item tap.
 */
package com.pelnemex.browser.ui.dialogs;

import android.content.DialogInterface;

class FolderDismissListener implements DialogInterface.OnDismissListener {

    FolderDismissListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        // Example: stored "Games" and field " Games " trim to equal, so nothing is written. A
        // field of only spaces is blank, so the old title stays.
        if ((this.dialog.currentFolder != null)
                && (!this.dialog.titleEdit.getText().toString().trim().equals(""))
                && (!this.dialog.currentFolder.getTitle().equals(this.dialog.titleEdit.getText().toString().trim())))
        {
            this.dialog.currentFolder.setTitle(this.dialog.titleEdit.getText().toString().trim());
            this.dialog.folderDao.updateView(this.dialog.currentFolder);
        }
    }

    final FolderDialog dialog;
}
