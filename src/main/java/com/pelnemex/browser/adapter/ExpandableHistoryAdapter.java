/*
 * Shows a two-level list in which each group is a SearchCategory from the list and its children
 * are that category's BrowserItems. Group rows show the category name and mark the arrow as
 * selected when the category is checked. Child rows decode a thumbnail from the file path stored
 * in the item's name field, falling back to a fixed drawable, and show the item's url and icon
 * strings as title and subtitle. Group and child ids are plain positions, and hasStableIds returns
 * false.
 */
package com.pelnemex.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.model.SearchCategory;

import java.io.File;
import java.util.List;

public class ExpandableHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Each element must be a SearchCategory whose getItems list holds BrowserItems, as the casts
     * below assume.
     */
    private List items = null;

    String tag = "ExpandAdapter";
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public ExpandableHistoryAdapter(Context context, List items) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the category's item list on each call, so items added to it appear after a notify.
        return ((SearchCategory)items.get(groupPosition)).getItems().size();
    }

    public SearchCategory getGroupItem(int i) {
        return (SearchCategory)items.get(i);
    }

    public BrowserItem getChildItem(int i, int j) {
        return (BrowserItem) ((SearchCategory)items.get(i)).getItems().get(j);
    }

    public long getGroupId(int i) {
        return i;
    }

    public long getChildId(int i, int j) {
        // The child id is only the child position, so children in different groups share ids.
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean flag, View view,
                             ViewGroup viewgroup) {
        // Only the row view is recycled. A new holder is built and both views are looked up on
        // every call, and the holder is never stored.
        if (view == null) {
            view = inflater.inflate(R.layout.list_download_history_group_item, null);
        }

        ExpandableGroupHolder holder = new ExpandableGroupHolder(this);
        holder.title = (TextView) view.findViewById(R.id.holder_title_textview);
        holder.title.setText(((SearchCategory)items.get(i)).getName());
        holder.arrow = (ImageView) view.findViewById(R.id.holder_image_view);
        // The selected state is set in both branches, so a recycled row never keeps the state of
        // the group it showed before.
        if(((SearchCategory)items.get(i)).isChecked()){
            holder.arrow.setSelected(true);
        }else{
            holder.arrow.setSelected(false);
        }
        return view;
    }

    @Override
    public View getChildView(final int i, final int j, boolean flag, View view,
                             ViewGroup viewgroup) {
        ExpandableChildHolder holder;
        if(view == null){
            holder= new ExpandableChildHolder(this);
            view = inflater.inflate(R.layout.list_download_history_child_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.listitem_icon_imageview);
            holder.title = (TextView) view.findViewById(R.id.listitem_title_textview);
            holder.subtitle = (TextView) view.findViewById(R.id.listitem_subtitle_textview);
            view.setTag(holder);
        }else{
            holder = (ExpandableChildHolder) view.getTag();
        }

        // Here the item's name field holds a thumbnail file path.
        String imgpath= getChildItem(i, j).getName();
        File file = new File(imgpath);
        // Decoding is skipped for missing paths and directories; a file that fails to decode gives
        // null and falls back to the same default drawable.
        if(file.exists()&&file.isFile()){
            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
            if(bitmap!=null){
                holder.icon.setImageBitmap(bitmap);
            }else{
                holder.icon.setImageResource(R.drawable.ic_unknown_down);
            }
        }else{
            holder.icon.setImageResource(R.drawable.ic_unknown_down);
        }
        // The title shows the url string and the subtitle shows the icon string.
        holder.title.setText(getChildItem(i, j).getUrl());
        holder.subtitle.setText(getChildItem(i, j).getIcon());

        // Stores the child position under the title view's id and the group position under the
        // subtitle view's id, so code that holds only the row can recover both indices.
        view.setTag(R.id.listitem_title_textview, j);
        view.setTag(R.id.listitem_subtitle_textview, i);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int j) {
        // Every child row can be selected.
        return true;
    }

}
