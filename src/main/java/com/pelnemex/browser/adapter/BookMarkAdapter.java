/*
 * Binds a list of BrowserItem entries to item_bookmark rows and picks the row content by each
 * item's type. Type 2 gives a folder row, type 1 an entry row, and type 3 a row with the top-arrow
 * icon. In select mode each row's checkbox is shown and wired to a BookMarkCheckListener. That
 * listener flips the item's folder flag, and this adapter reads the flag back as the checkbox's
 * selected state.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
    /**
     * Raw list; every element is cast to BrowserItem, so an element of any other type throws
     * ClassCastException when its row is bound.
     */
    List items;
    Context context;
    /**
     * Set once at construction; it decides whether rows show checkboxes or arrows.
     */
    private boolean selectMode;

    public BookMarkAdapter(Context context, List items, boolean selectMode) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BrowserItem getEntry(int position) {
        return (BrowserItem) items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BookMarkItemHolder holder;

        // A view without a tag is inflated fresh, so a recycled view lacking a holder is never
        // reused.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bookmark, null);

            holder = new BookMarkItemHolder();
            holder.checkBox = (ImageView) view.findViewById(R.id.delete);
            holder.iconView = (ImageView) view.findViewById(R.id.image);
            holder.selectIcon = (ImageView) view.findViewById(R.id.arrow);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.summaryView = (TextView) view.findViewById(R.id.summary);

            view.setTag(holder);
        } else {
            holder = (BookMarkItemHolder) view.getTag();
        }

        if (getEntry(position).getType() == 2) {
            BrowserItem folder = (BrowserItem) items.get(position);
            if (folder.isFolder()) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
            // The URL becomes the title. Summary and icon path are null, so the summary keeps its
            // old text while hidden, and the folder drawable stays.
            holder.bind(folder.getUrl(), null, null, true);
        } else if (getEntry(position).getType() == 1) {
            BrowserItem entry = (BrowserItem) items.get(position);
            // Arguments follow bind(title, summary, iconPath, isFolder): the URL becomes the
            // title, getIcon() the summary and getName() the icon path.
            holder.bind(entry.getUrl(), entry.getIcon(), entry.getName(), false);
            if (entry.isFolder()) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else if (getEntry(position).getType() == 3) {
            holder.summaryView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.bookmark_top_arrow);
            holder.titleView.setText(((BrowserItem) items.get(position)).getUrl());
            holder.selectIcon.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so a tap always acts on the position the
        // recycled row currently shows.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new BookMarkCheckListener(this, position));
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Outside select mode the arrow is turned on for type 2 only; other types keep the
            // visibility set during the content binding above.
            if (((BrowserItem) items.get(position)).getType() == 2) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
