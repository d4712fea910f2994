/*
 * Handles message code -1, which carries a folder name. It creates that folder under the
 * activity's current path if the folder is absent, reloads the listing, finds the folder's
 * position and schedules a smooth scroll to it. It shares selectedIndex with ScrollRunnable, which
 * resets the index to 0 after scrolling.
 */
package com.pelnemex.browser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;

class FolderHandler extends Handler {

    final SetPathActivity activity;

    FolderHandler(SetPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case -1:
                // msg.obj must be non-null, since its toString() supplies the folder name.
                String folderName = msg.obj.toString();
                File nf = new File(activity.currentPath, folderName);
                if (!nf.exists()) {
                    nf.mkdirs();
                    Toast.makeText(activity, R.string.folder_create_success,
                            Toast.LENGTH_SHORT)
                            .show();
                }
                activity.navigateTo(activity.currentPath);
                // Counts the entries that come before the match, so it relies on selectedIndex
                // being 0 beforehand. If no name matches, the index ends equal to the list size.
                Iterator ftr = activity.subFolders.iterator();
                while (ftr.hasNext()) {
                    File df = (File) ftr.next();
                    if (folderName.equals(df.getName())) {
                        break;
                    }
                    activity.selectedIndex++;
                }

                Log.i("SetPathActivity", "index:" + activity.selectedIndex);

                // Scroll a few rows further so the new folder is not at the very top
                if ((activity.selectedIndex + 6) < activity.subFolders.size()) {
                    // Example: index 3 in a list of 20 becomes 9, while index 15 stays 15 because
                    // 21 is not below 20.
                    activity.selectedIndex += 6;
                }
                activity.handler.postDelayed(new ScrollRunnable(this), 200L);
                break;

        }

    }

}
