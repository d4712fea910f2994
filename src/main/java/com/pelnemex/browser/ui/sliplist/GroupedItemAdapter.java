/*
 * Renders the phone page's flattened list, in which header rows (level -1) and numbered entries
 * are interleaved. It inflates one shared row layout that holds both a header area and an item
 * area, and shows only the area that fits each row. A GroupedItemHolder stored in the row's tag
 * caches the child views, so recycled rows skip the lookups.
 */
package com.pelnemex.browser.ui.sliplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.ServiceCategory;

import java.util.List;

public class GroupedItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private static int defaultLimit = 50;
    
    public GroupedItemAdapter(Context context, List items) {  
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
        // Every row reports id 0, so ids can't tell rows apart. Click handling uses the position
        // instead.
        return 0;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast assumes every element is a ServiceCategory, as createPageView builds the list.
        ServiceCategory item = (ServiceCategory) items.get(position);
        GroupedItemHolder holder;
        // A recycled view with no tag is treated like a fresh one and replaced by a new inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.tab_list_view_item_grouped, null);
            holder = new GroupedItemHolder(this);
            convertView.setTag(holder);

            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
            holder.headerTitleView = (TextView) convertView.findViewById(R.id.header_title);

            holder.dividerView = convertView.findViewById(R.id.divider);
            holder.itemContainer = convertView.findViewById(R.id.item_container);
            holder.headerContainer = convertView.findViewById(R.id.header_container);
        } else {
            holder = (GroupedItemHolder) convertView.getTag(); 
        }

        // Each branch sets both containers' visibility because a recycled view may last have shown
        // the other kind of row.
        if (item.getLevel() == -1) {
            holder.itemContainer.setVisibility(View.GONE);
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerTitleView.setText(item.getName());
        } else {
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.headerContainer.setVisibility(View.GONE);
            // The selected flag marks the last entry of its category, so the divider is hidden
            // just before the next header.
            if (item.isSelected()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(item.getName());
            holder.detailView.setText(item.getCode());
        }

        return convertView;
    }
}
