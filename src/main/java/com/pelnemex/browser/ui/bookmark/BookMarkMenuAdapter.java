/*
 * Supplies the rows of the bookmark edit popup from a fixed array of labels, reusing row views
 * through ItemViewHolder. One row can be highlighted: setSelectedIndex stores a position, and
 * getView paints that row's text in the highlight color and every other row white, so callers must
 * call notifyDataSetChanged afterwards for the change to show.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class BookMarkMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] labels;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private Context context;

    public BookMarkMenuAdapter(Context context, String[] labels) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A row is inflated and its views looked up only when ListView offers no recycled row; the
        // holder is kept as the view's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            convertView = inflater.inflate(R.layout.bookmark_edit_pop_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.bookmark_edit_pop_item_img);
            holder.label = (TextView) convertView.findViewById(R.id.bookmark_edit_pop_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.label.setText(labels[position]);
        if (selectedIndex == position) {
            holder.label.setTextColor(Color.rgb(69, 187, 230));
        } else {
            holder.label.setTextColor(Color.rgb(255, 255, 255));
        }
        return convertView;
    }
}
