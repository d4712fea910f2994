/*
 * A view-holder list adapter. getView inflates item_local_search_result only when no recycled row
 * is offered, keeps a SiteItemHolder in the row's tag, and rebinds it to the HistoryItem at the
 * position.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the local T9 search, each bound by SiteItemHolder: an icon by the result's rank, its
 * title and its author (the kind of result, the singer or the number). LocalSearch refills
 * results and notifies the adapter.
 */
public class ResultAdapter extends BaseAdapter {

    /**
     * Raw list read by position. Every element must be a HistoryItem, because getView casts it,
     * and the list needs notifyDataSetChanged after it changes.
     */
    public List results = new ArrayList();

    private Context context;
    private LayoutInflater inflater;

    public ResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a result when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteItemHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the XML root's layout
            // parameters apply and the list adds the row itself.
            convertView = inflater.inflate(R.layout.item_local_search_result, parent, false);
            holder = new SiteItemHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (SiteItemHolder) convertView.getTag();
        }
        holder.bind((HistoryItem) results.get(position));
        return convertView;
    }
}
