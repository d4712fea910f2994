package com.pelnemex.browser.adapter;

import android.widget.TextView;

/**
 * Holds a row's name view and download button for the owning adapter.
 */
class ItemHolder{

        TextView nameView;
        TextView downloadButton;
        final VideoListAdapter owner;

        ItemHolder(VideoListAdapter videoListAdapter) {
            owner = videoListAdapter;
        }
    }
