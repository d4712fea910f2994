/*
 * Shows a list of SiteLink items as one-line category rows. An item whose icon is the string
 * "subclass" becomes a disabled, bracketed heading, and any other item a clickable link. Each bind
 * attaches a CategoryClickListener, which hands the item's URL to the controller callback.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.SiteLink;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    Context context;
    ArrayList items;
    com.pelnemex.browser.activity.main.callback.ResultCallback controller;
    private LayoutInflater inflater;
    /**
     * Text colors of the first row inflated, captured once and reapplied to link rows, so a grey
     * set by an earlier tap is undone on rebind.
     */
    private ColorStateList defaultTextColors;

    public CategoryListAdapter(com.pelnemex.browser.activity.main.callback.ResultCallback controller, Context context, ArrayList items) {
        this.context = context;
        this.controller = controller;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SiteLink.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        CategoryItemHolder holder;

        if (view == null) {
            holder = new CategoryItemHolder(this);
            view = inflater.inflate(R.layout.item_category, null);
            holder.textView = ((TextView) view.findViewById(R.id.category_text));
            if (defaultTextColors == null) {
                defaultTextColors = holder.textView.getTextColors();
            }
            view.setTag(holder);
        } else {
            holder = (CategoryItemHolder) view.getTag();
        }

        // getIcon() must be non-null for every item, because equals is called on it.
        if (((SiteLink) items.get(position)).getIcon().equals("subclass")) {
            // title
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
            // A heading named Music shows as [Music].
            holder.textView.setText("[" + ((SiteLink) items.get(position)).getName() + "]");
            holder.textView.setEnabled(false);
        } else {
            holder.textView.setTextColor(defaultTextColors);
            holder.textView.setText(((SiteLink) items.get(position)).getName());
            holder.textView.setEnabled(true);
        }
        // The listener is attached to headings too, but setEnabled(false) keeps a disabled view
        // from delivering clicks.
        holder.textView.setOnClickListener(new CategoryClickListener(this, position, holder));
        return view;
    }

}
