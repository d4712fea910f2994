/*
 * Renders SettingItems as dialog rows; each row shows the item's key when it is enabled and its
 * value otherwise. The first list element doubles as the search term: when its key is non-empty,
 * every row colors the first occurrence of that key in its shown text. A new row is inflated on
 * every call.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.SettingItem;

import java.util.List;

public class SearchHighlightAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;

    public SearchHighlightAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is discarded and a row is inflated on every call.
        view = inflater.inflate(R.layout.info_setting_dialog_item, null);
        SettingItem item = (SettingItem) items.get(position);
        RelativeLayout mlay = (RelativeLayout) view.findViewById(R.id.setting_info_main_layout);
        mlay.setBackgroundResource(R.drawable.dialog_alert_selector);

        TextView mTv = (TextView) view.findViewById(R.id.link_text_view);
        SpannableString msp;
        // Row 0's key is the search term for every row; an empty key turns highlighting off.
        if (((SettingItem) items.get(0)).getKey().length() != 0) {
            String lookFor;
            int start;
            int end;
            start = 0;
            end = 0;
            // The highlight searches the same text the row shows: the key for enabled rows, the
            // value for others.
            if (item.isEnabled()) {
                msp = new SpannableString(item.getKey());
                lookFor = item.getKey();
            } else {
                msp = new SpannableString(item.getValue());
                lookFor = item.getValue();
            }
            // When row 0 is enabled it shows this very key, so its whole text is colored.
            String highlight = ((SettingItem) items.get(0)).getKey();
            // Only the first occurrence is colored; for the text "Clear cache" and the term
            // "cache", start is 6 and end is 11. With no match, start and end stay 0, an empty
            // span that colors nothing.
            if (lookFor.contains(highlight)) {
                start = lookFor.indexOf(highlight);
                end = start + highlight.length();
            }

            msp.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.highlight_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv.setText(msp);
        } else {
            if (item.isEnabled()) {
                mTv.setText(item.getKey());
            } else {
                mTv.setText(item.getValue());
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only forwards to BaseAdapter, which makes attached views rebind.
        super.notifyDataSetChanged();
    }
}
