/*
 * Lists website links as HistoryItem rows, with the title above the author text, reusing the
 * grouped phone list's row layout. Each row is inflated once, and a WebsiteItemHolder in the
 * view's tag lets recycled rows skip view lookups.
 */
package com.pelnemex.browser.ui.sliplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;

import java.util.List;

public class WebsiteListAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    
    public WebsiteListAdapter(Context context, List items) {  
        this.inflater = LayoutInflater.from(context);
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
        // All rows report id 0, so the click listener works from the position.
        return 0;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element must be a HistoryItem.
        HistoryItem item = (HistoryItem) items.get(position);
        WebsiteItemHolder holder;
        // A recycled view with no tag is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.tab_list_view_item_grouped, null);
            holder = new WebsiteItemHolder(this);
            convertView.setTag(holder);

            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
            // dividerView here refers to the layout's header container. It is hidden once at
            // inflation so only the item area shows, and the hidden state carries over when the
            // row is recycled.
            holder.dividerView = convertView.findViewById(R.id.header_container);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder = (WebsiteItemHolder) convertView.getTag(); 
        }

        holder.titleView.setText(item.getTitle());
        holder.detailView.setText(item.getAuthor());

        return convertView;
    }
}
