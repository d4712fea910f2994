/*
 * Lists BrowserItem folders using the item_bookmark row layout, always styled as folders: the URL
 * fills the title, the checkbox is hidden and the arrow is shown. Rows are reused through
 * FolderItemHolder tags.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public FolderAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderItemHolder holder;
        // A view without a tag is inflated fresh rather than reused.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bookmark, null);
            holder = new FolderItemHolder();
            holder.checkView = (ImageView) view.findViewById(R.id.delete);
            holder.iconView = (ImageView) view.findViewById(R.id.image);
            holder.arrowView = (ImageView) view.findViewById(R.id.arrow);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.subtitleView = (TextView) view.findViewById(R.id.summary);
            view.setTag(holder);
        } else {
            holder = (FolderItemHolder) view.getTag();
        }
        // Logs position minus list size, which is negative for any valid position: position 1 of 3
        // logs -2.
        Log.e("position - folder.size()", "" + (position - items.size()));
        // Summary and icon path are null, so only the title and the folder styling are applied.
        holder.bind(((BrowserItem) items.get(position)).getUrl(), null, null, true);
        // The checkbox stays hidden in every row; the arrow was already shown by the folder bind
        // and is set again here.
        holder.checkView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        return view;
    }
}
