/*
 * Turns a tap on a grid cell into a selection. The child at the tapped position goes to the
 * dialog's listener, then the dialog closes, which also runs FolderDismissListener's title save.
 */
package com.pelnemex.browser.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    FolderItemClickListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onItemClick(AdapterView arg0,View arg1,int arg2,long arg3) {
        dialog.listener.onBookmarkSelected(
                dialog.adapter.getAppAt(arg2));
        dialog.dismiss();
    }

    final FolderDialog dialog;
}
