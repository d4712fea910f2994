/*
 * Lists BrowserItems as flat rows. Each row shows the item's url string as title, its icon string
 * as subtitle, and an image decoded from the file path in its name field, with a fixed drawable
 * when decoding gives null. Row views are reused through a HotWebViewHolder stored in the tag.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

/**
 * 维护热门网址的adapter
 */
public class HotWebAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public HotWebAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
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
        // The position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HotWebViewHolder holder;

        // Only a view that carries a tag is reused; a null view or null tag leads to a fresh
        // inflate.
        if (view != null && view.getTag() != null) {
            holder = (HotWebViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.list_hot_webpage_item,null);
            holder = new HotWebViewHolder(this);
            view.setTag(holder);

            holder.title = (TextView) view.findViewById(R.id.hot_web_page_item_name);
            holder.subtitle = (TextView) view.findViewById(R.id.hot_web_page_item_url);
            holder.icon = (ImageView) view.findViewById(R.id.hot_web_page_item_img);
        }
        holder.title.setText(((BrowserItem)items.get(position)).getUrl());
        holder.subtitle.setText(((BrowserItem)items.get(position)).getIcon());
        // decodeFile runs on every bind with no cache. It returns null when the path cannot be
        // decoded, and the branch below handles that case.
        final Bitmap bm = BitmapFactory.decodeFile(((BrowserItem)items.get(position)).getName());
        if(bm == null){
            Log.i("HotWebAdapter","bitmap null");
            holder.icon.setImageResource(R.drawable.ic_unknown_down);
        }else{
            Log.i("HotWebAdapter","bitmap not null");
            holder.icon.setImageBitmap(bm);
        }

        return view;
    }
}
