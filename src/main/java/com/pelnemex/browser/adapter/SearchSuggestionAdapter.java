/*
 * Shows BrowserItems as suggestion rows, each holding two alternative layouts in one inflated
 * view. Type -1 shows only the secondary row, with the url string as badge text. Other types show
 * the primary row with the url as title and the icon string as subtitle, and hide the divider for
 * folders. Views are cached in a SuggestionViewHolder kept as the row's tag.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    
    public SearchSuggestionAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        BrowserItem item = (BrowserItem) items.get(position);
        SuggestionViewHolder holder;

        // Only a view that carries a tag is reused; otherwise a row is inflated and wired.
        if (view!= null && view.getTag() != null) {
            holder = (SuggestionViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.list_search_suggestion_item, null);
            holder = new SuggestionViewHolder(this);
            view.setTag(holder);

            holder.titleView = (TextView) view.findViewById(R.id.edit_text_suggest_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.edit_text_suggest_url);
            holder.badgeView = (TextView) view.findViewById(R.id.no_search_suggestion_badge);

            holder.divider = view.findViewById(R.id.suggestion_divider);
            holder.primaryRow = view.findViewById(R.id.browser_list_suggestion_primary_row);
            holder.secondaryRow = view.findViewById(R.id.browser_list_suggestion_secondary_row);
        }

        // Type -1 selects the one-line layout. Both rows' visibility is set on every bind because
        // a recycled view may have shown the other layout.
        if (item.getType()== -1) {
            holder.primaryRow.setVisibility(View.GONE);
            holder.secondaryRow.setVisibility(View.VISIBLE);
            // Only the badge is updated here; the title and subtitle keep their old text but stay
            // hidden.
            holder.badgeView.setText(item.getUrl());
        } else {
            holder.primaryRow.setVisibility(View.VISIBLE);
            holder.secondaryRow.setVisibility(View.GONE);

            // Folders hide the divider; the else branch restores it on recycled views.
            if (item.isFolder()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(item.getUrl());
            holder.subtitleView.setText(item.getIcon());

        }
        return view;
    }
}
