package com.pelnemex.browser.adapter;

import android.widget.TextView;

/**
 * Holds a row's title and subtitle views for the owning adapter.
 */
class ItemHolder{

        TextView titleView;
        TextView subtitleView;
        final VideoListAdapter owner;

        ItemHolder(VideoListAdapter videoListAdapter) {
            owner = videoListAdapter;
        }
    }
