/*
 * Binds a HistoryItem to a site row. Title and author go into MyTextView fields, which also
 * receive the item through setInfo, and the icon is chosen by the item's rank. Text size and color
 * are set on every bind, so a reused row starts from the same styling.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.ui.MyTextView;

class SiteItemHolder {

    public Context context;

    public HistoryItem site;

    public ImageView iconView;

    public MyTextView summaryView;

    public MyTextView titleView;

    /**
     * Finds the three views once; the given view must contain site_icon, site_title and
     * site_summary.
     */
    public SiteItemHolder(View view, Context context) {
        this.iconView = ((ImageView) view.findViewById(R.id.site_icon));
        this.titleView = ((MyTextView) view.findViewById(R.id.site_title));
        this.summaryView = ((MyTextView) view.findViewById(R.id.site_summary));
        this.context = context;
    }

    public void bind(HistoryItem site) {
        this.site = site;
        this.titleView.setTextSize(16.0F);
        this.titleView.setTextColor(this.context.getResources().getColor(R.color.color_sign));
        this.titleView.setText(this.site.getTitle());
        this.titleView.setInfo(site);
        this.summaryView.setTextSize(13.0F);
        this.summaryView.setTextColor(this.context.getResources().getColor(R.color.gray1));
        this.summaryView.setText(this.site.getAuthor());
        this.summaryView.setInfo(site);
        // Ranks 100, 101, 102 and 105 only set an icon, and 106 also turns off summary
        // highlighting. Any other rank except 107 returns without touching the icon.
        switch (this.site.getRank()) {
            default:
                return;
            case 100:
                this.iconView.setImageResource(R.drawable.history_icon);
                return;
            case 101:
                this.iconView.setImageResource(R.drawable.bookmark_icon);
                return;
            case 102:
                this.iconView.setImageResource(R.drawable.search_icon);
                return;
            case 105:
                this.iconView.setImageResource(R.drawable.third_time_icon);
                return;
            case 106:
                this.summaryView.setShowHighLight(false);
                this.iconView.setImageResource(R.drawable.title3_icon);
                return;
            case 107:
        }
        // Reached only by rank 107, which falls out of the switch: highlighting is turned off and
        // the dis_phone icon is shown.
        this.summaryView.setShowHighLight(false);
        this.iconView.setImageResource(R.drawable.dis_phone);
    }
}
