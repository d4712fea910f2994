/*
 * Fills the list of finished downloads from DownloadManager's shared record. Each row shows the
 * file name, a subtitle of formatted size and creation time, and a check mark whose visibility
 * follows the activity's panel state. Rows are reused through a DownloadViewHolder kept in the
 * row's tag, and the list is drawn newest first. The panel state is read on every getView, so
 * calling notifyDataSetChanged after the panel opens or closes redraws the check marks.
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

public class CompletedDownloadListAdapter extends BaseAdapter {

    /**
     * Raw list; getView casts its elements to DownloadInfo.
     */
    List items;
    private LayoutInflater inflater;
    private Context context;

    public CompletedDownloadListAdapter(Context context) {
        super();
        // Holds the manager's completed list itself, so notifyDataSetChanged shows changes made to
        // the shared record.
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
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder = null;
        // A row is reused only if it carries a holder tag; otherwise a new row is inflated and its
        // views are cached.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DownloadViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent, so the layout attributes on the XML root are not used for
            // the row.
            convertView = inflater.inflate(R.layout.download_list_item, null);
            // The row's views are looked up once here, and every later bind of a reused row goes
            // through the holder.
            holder = new DownloadViewHolder(this);
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkContainer = convertView.findViewById(R.id.layout_check_container);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_checker);
        }
        // Rows are drawn newest first: with 3 items, position 0 shows index 2.
        if (position < this.items.size()) {
            // size - position - 1 maps row 0 to the last element; the guard above keeps the index
            // from going negative if the list shrank before this row was drawn.
            final DownloadInfo downloadInfo = (DownloadInfo) this.items.get(this.items.size() - position - 1);
            holder.title.setText(downloadInfo.getFileName());
            holder.subtitle.setText((new StringBuilder())
                    .append(StringUtils.formatSize(downloadInfo.getTotalSize()))
                    .append(" ")
                    .append(downloadInfo.formatCreateTime())
                    .toString());

            // The context must be a DownloadMangerActivity. The checkbox shows only while its
            // panel is open; INVISIBLE keeps the row layout unchanged.
            boolean isOpen = ((DownloadMangerActivity) context).isPanelOpen();
            if (isOpen) {
                // The check mark follows each item's stored selection, so marks survive row reuse
                // while the panel stays open.
                holder.checkContainer.setVisibility(View.VISIBLE);
                if (downloadInfo.isSelected()) {
                    downloadInfo.setSelected(true);
                    holder.checkIcon.setSelected(true);
                } else {
                    downloadInfo.setSelected(false);
                    holder.checkIcon.setSelected(false);
                }
            } else {
                holder.checkContainer.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

}
