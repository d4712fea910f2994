/*
 * Supplies one list row per tab in TabControl. getCount and getTab read the live tab list on every
 * call, so the adapter keeps no copy, and notifyDataSetChanged has to follow any change to that
 * list. getView inflates a row once, sizes it by orientation and caches its child views in a
 * ViewHolder tag. On every bind it fills in the preview and title and attaches new click listeners
 * that carry the row's position. Thumbnail clicks go to TabCloseListener and container clicks go
 * to TabSelectListener.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.controller.TabControl;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.ViewUtils;

public class NavScreenAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Package-private so that TabCloseListener can read mTabControl and mHandler directly.
     */
    TabControl mTabControl;
    Handler mHandler;
    /**
     * Row width in pixels, applied only to newly inflated rows; their height comes from the screen
     * size in AppState.
     */
    int mItemWidth;

    public NavScreenAdapter(Context context, TabControl tabControl, int width, Handler handler){
        this.mContext = context;
        this.mItemWidth = width;
        this.mHandler = handler;
        // tabControl is used here before it is stored, so a null tabControl throws at once.
        Log.i("NavScreenAdapter", "create mTabControl.getTabList():" + tabControl.getTabs().size());
        this.mTabControl = tabControl;
    }

    public int getCount() {
        return mTabControl.getTabs().size();
    }

    public TabFragment getTab(int index) {
        // The cast is unchecked: every element of the tab list must be a TabFragment, or this
        // throws ClassCastException.
        return (TabFragment)mTabControl.getTabs().get(index);
    }

    public Object getItem(int position) {
        return getTab(position);
    }

    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when an earlier tab is removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is re-inflated, because the holder lookup below depends on
        // the tag.
        if(convertView==null || convertView.getTag()==null){
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.nav_screen_list_item, null);
            holder = new ViewHolder(this);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.tab_thumbnail);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.tab_container);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_img);
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_title);
            // Sizing happens only at inflation, so a recycled row keeps its first size. Example:
            // landscape with screenWidth 1920 gives rows 960 px tall, and portrait with
            // screenHeight 1920 gives 1152 px (1920*3/5).
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, AppState.screenWidth/2));
                // Assumes the title sits inside a RelativeLayout. The margin is converted from dp
                // so it scales with screen density.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                params.bottomMargin = ViewUtils.dpToPx(mContext, 20);
                holder.title.setLayoutParams(params);
            }else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, AppState.screenHeight*3/5));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                params.bottomMargin = ViewUtils.dpToPx(mContext, 40);
                holder.title.setLayoutParams(params);
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Bitmap preview = mTabControl.getTabPreview(index);
        // The icon is set when a preview exists; otherwise it is cleared.
        if (preview != null)
            holder.icon.setImageBitmap(preview);
        else
            holder.icon.setImageDrawable(null);
        // Listeners are replaced on every bind because a recycled row may now show a different
        // index; an old listener would act on the wrong tab.
        holder.thumbnail.setOnClickListener(new TabCloseListener(this, index));
        holder.container.setOnClickListener(new TabSelectListener(this, index));
        String url = ((TabFragment) mTabControl.getTabs().get(index)).getCurrentUrl();
        // A null or empty URL shows the localized new-tab label instead.
        if (url == null || url.equals(""))
            url = mContext.getResources().getString(R.string.new_tab);

        holder.title.setText(url);

        return convertView;
    }

}
