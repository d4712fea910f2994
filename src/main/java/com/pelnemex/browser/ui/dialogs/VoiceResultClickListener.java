/*
 * Turns a tap on one recognized voice phrase into a search: the chosen string is formatted, handed
 * to the owning dialog's callback with result code 1, and the dialog is closed.
 */
package com.pelnemex.browser.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.util.StringUtils;

class VoiceResultClickListener implements AdapterView.OnItemClickListener {
    final VoiceSearchDialog dialog;


    VoiceResultClickListener(VoiceSearchDialog voiceSearchDialog) {
        this.dialog=voiceSearchDialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the dialog's items list directly, because that same list backs the
        // list view's adapter.
        dialog.callback.onResult(1, StringUtils.formatQuery(this.dialog.context, (String)this.dialog.items.get(position), 0));
        this.dialog.dismiss();
    }

}
