/*
 * Shows a String array as item_string rows, one label per position, reusing rows through
 * StringItemHolder tags.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class StringArrayAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Used as given and must be non-null; getCount returns its length.
     */
    private String[] labels;

    private Context context;

    public StringArrayAdapter(Context context, String[] labels) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getLabel(int position) {
        // A position outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        return labels[position];
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        StringItemHolder holder;

        // Only a null view triggers inflation; a non-null view is taken to carry a
        // StringItemHolder tag.
        if (view == null) {
            holder = new StringItemHolder(this);
            view = inflater.inflate(R.layout.item_string, null);
            holder.labelView = (TextView) view.findViewById(R.id.string);
            view.setTag(holder);
        } else {
            holder = (StringItemHolder) view.getTag();
        }

        holder.labelView.setText(labels[position]);

        return view;
    }

}
