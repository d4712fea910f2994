/*
 * Caches the name text view of a file row for FileListAdapter.
 */
package com.pelnemex.browser.adapter;

import android.widget.TextView;

class FileItemHolder {
    final FileListAdapter adapter;
    TextView nameView;

    FileItemHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
