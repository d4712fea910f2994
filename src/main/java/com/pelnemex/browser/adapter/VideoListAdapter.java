/*
 * Lists NameValue videos as item_download rows with a name and a download button, whose enabled
 * and clickable state mirror the item's selected flag. Clicks go to DownloadClickListener.
 * Background tasks post back through this adapter's main-looper handler.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.NameValue;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    Context context;
    List items;
    /**
     * Tied to the main looper, so runnables posted from executor threads change items and call
     * notifyDataSetChanged on the UI thread.
     */
    Handler handler = new CallbackHandler(this, Looper.getMainLooper());
    private LayoutInflater inflater;

    public VideoListAdapter(Context context, List items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public NameValue getVideo(int position) {
        return (NameValue) items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;

        if (view == null) {
            holder = new ItemHolder(this);
            view = inflater.inflate(R.layout.item_download, null);
            holder.nameView = ((TextView) view.findViewById(R.id.name));
            holder.downloadButton = ((TextView) view.findViewById(R.id.download));
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.nameView.setText(((NameValue) items.get(position)).name);

        // A selected item's button greys out and ignores taps until DownloadResetRunnable clears
        // the flag.
        holder.downloadButton.setEnabled(!((NameValue) items.get(position)).selected);
        holder.downloadButton.setClickable(!((NameValue) items.get(position)).selected);
        // A new listener on each bind keeps the position current for a recycled row.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));

        return view;
    }

}
