/*
 * Shows a confirmation dialog when a row's delete control is clicked, handing it a
 * DeleteConfirmCallback that keeps this listener to reach the adapter and position.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialog.Dialogs;

class DeleteClickListener implements View.OnClickListener {

    final DownloadListAdapter adapter;
    /**
     * Fixed when the listener is built; the callback acts on whatever task sits at this index when
     * the dialog is answered.
     */
    final int position;

    DeleteClickListener(DownloadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Dialogs.showConfirmDialog(adapter.context, adapter.context.getResources().getString(R.string.cancel_download_confirm_title), adapter.context.getResources().getString(R.string.cancel_download_prompt), adapter.context.getResources().getString(R.string.cancel_download_notserve), adapter.context.getResources().getString(R.string.cancel_download_serve), new DeleteConfirmCallback(this));
    }

}
