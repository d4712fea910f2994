/*
 * Supplies the rows of a menu list, one row per entry of titles. Each row is inflated from
 * browser_menu_item, and its views are cached in a MenuItemViewHolder kept in the row's tag.
 * getView sets the title at every position. At fixed positions it also sets the top and bottom row
 * backgrounds, and it gives each of the first five rows its icon and white text.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles;
    private int[] iconIds;

    private int selectedIndex = -1;

    private int[] extras;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * titles sets the row count. iconIds needs an entry for each shown position below five, at
     * least min(titles.length, 5) of them, or getView throws ArrayIndexOutOfBoundsException.
     */
    public MenuAdapter(Context context, String[] titles, int[] iconIds, int[] extras) {
        super();
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.iconIds = iconIds;
        this.extras = extras;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its three
        // children are looked up once. A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new MenuItemViewHolder(this);
            // With a null root, the row's own root layout params are not applied and the list
            // supplies its defaults.
            convertView = inflater.inflate(R.layout.browser_menu_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.btn_menu_icon);
            holder.title = (TextView) convertView.findViewById(R.id.btn_menu_title);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.btn_menu_container);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        holder.title.setText(titles[position]);

       // Row 0 takes menu_item_top and row 4 takes menu_item_bottom. Every other position keeps
       // the background its view already has.
       if (position == 0) {
           holder.container.setBackgroundResource(R.drawable.menu_item_top);
       }
       if (position == 4) {
           holder.container.setBackgroundResource(R.drawable.menu_item_bottom);
       }
       if (position < 5) {
           holder.icon.setImageResource(iconIds[position]);
           holder.title.setTextColor(Color.rgb(255, 255, 255));
       }

        return convertView;
    }
}
