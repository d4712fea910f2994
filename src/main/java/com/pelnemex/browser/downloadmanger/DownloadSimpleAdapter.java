/*
 * Lists the completed download records with the last one in the list shown first, each row giving
 * name, size and creation time plus a check icon that mirrors the record's selection. Rows reuse
 * their views through a DownloadSimpleViewHolder kept in the row's tag.
 */
package com.pelnemex.browser.downloadmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.StringUtils;

import java.util.List;

/**
 * 下载选择
 */
public class DownloadSimpleAdapter extends BaseAdapter {

    List items;
    private LayoutInflater inflater;
    private Context context;

    public DownloadSimpleAdapter(Context context) {
        super();
        // Shares the manager's completed list, as CompletedDownloadListAdapter does, so list
        // changes show after notifyDataSetChanged.
        this.items = DownloadManager.getInstance().getRecordInfo()
                .getCompletedList();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadSimpleViewHolder holder = null;
        // A recycled row brings its holder in its tag; a new row inflates download_list_item and
        // looks its views up once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DownloadSimpleViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.download_list_item, null);
            holder = new DownloadSimpleViewHolder(this);
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkContainer = convertView.findViewById(R.id.layout_check_container);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_checker);
        }

        //设置视图内容
        if (position < this.items.size()) {
            // Display order is reversed: with 3 records, position 0 shows index 2 and position 2
            // shows index 0. getItem does not reverse, so callers convert positions themselves.
            final DownloadInfo downloadInfo = (DownloadInfo) this.items.get(this.items.size() - position - 1);
            holder.title.setText(downloadInfo.getFileName());
            holder.subtitle.setText((new StringBuilder())
                    .append(StringUtils.formatSize(downloadInfo.getTotalSize()))
                    .append(" ")
                    .append(downloadInfo.formatCreateTime())
                    .toString());

            holder.checkContainer.setVisibility(View.VISIBLE);
            // Set on every bind because a recycled row keeps the icon state of the record it
            // showed before.
            if (downloadInfo.isSelected())
                holder.checkIcon.setSelected(true);
            else
                holder.checkIcon.setSelected(false);
        }
        return convertView;
    }

}
