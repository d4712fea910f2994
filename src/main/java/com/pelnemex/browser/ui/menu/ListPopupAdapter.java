/*
 * Adapts a string array to rows of a popup list, highlighting the row at selectedIndex. getView
 * recycles rows through a ListPopupViewHolder stored as the view tag, and
 * ListPopupItemClickListener moves the highlight by calling setSelectedIndex then
 * notifyDataSetChanged.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class ListPopupAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private LayoutInflater inflater;
	/**
	 * Not range-checked; an index outside the array leaves every row unhighlighted.
	 */
	private int selectedIndex = 0;
	
	public ListPopupAdapter(Context context, String[] items, int index) {
		this.context = context;
	    inflater = LayoutInflater.from(this.context); // 得到一个LayoutInfalter对象用来导入布局
	    this.items = items;
	    this.selectedIndex = index;
	}
	public int getSelectedIndex() {
	    return selectedIndex;
	}
	public void setSelectedIndex(int selectedIndex) {
	    this.selectedIndex = selectedIndex;
	}
	@Override
	public int getCount() {
	    return items.length;
	}
	@Override
	public Object getItem(int position) {
	    // Rows are identified by position only: no item object or distinct id is returned.
	    return null;
	}
	@Override
	public long getItemId(int position) {
	    return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListPopupViewHolder holder;
	    if (convertView == null) {
	        holder = new ListPopupViewHolder(this);
	        convertView = inflater.inflate(R.layout.layout_list_popup_item, null);
	        holder.labelView = (TextView)convertView.findViewById(R.id.label);
	        holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
	        holder.textView = (TextView)convertView.findViewById(R.id.text);
	        convertView.setTag(holder);
	    } else {
	    	holder = (ListPopupViewHolder)convertView.getTag();
	    }
	    // The first row hides its label while later rows show it; the icon view stays hidden in
	    // both cases, with only its image differing.
	    if (position == 0) {
	        holder.labelView.setVisibility(View.GONE);
	        holder.iconView.setImageResource(R.drawable.ic_btn_top_super);
	        holder.iconView.setVisibility(View.GONE);
	    } else {
	        holder.labelView.setVisibility(View.VISIBLE);
	        holder.iconView.setImageResource(R.drawable.ic_btn_top_super_2);
	        holder.iconView.setVisibility(View.GONE);
	    }
	    holder.textView.setText(items[position]);
	    // The highlight or a transparent background is set every time because recycled rows may
	    // carry another row's background.
	    if (selectedIndex == position) {
	        convertView.setBackgroundResource(R.drawable.list_popup_highlight);
	    } else {
	        convertView.setBackgroundResource(android.R.color.transparent);
	    }
	    return convertView;
	}
}
