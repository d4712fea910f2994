/*
 * Opens the tapped subfolder by passing its absolute path to navigateTo. position is used directly
 * as an index into subFolders.
 */
package com.pelnemex.browser;

import android.view.View;
import android.widget.AdapterView;

class SetPathItemClickListener implements AdapterView.OnItemClickListener {
    final SetPathActivity activity;

    SetPathItemClickListener(SetPathActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.navigateTo(activity.subFolders.get(position).getAbsolutePath());
    }
}
