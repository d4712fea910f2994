/*
 * Handles a tap on a bookmark row. In selection mode it toggles the row's mark and updates the
 * shared selection list and the activity's static toolbar views; otherwise it opens a folder or a
 * bookmark. Selection mode needs both the view's mode and the activity's selectMode to be 1, and
 * the view's context must be a BookMarkActivity for the cast.
 */
package com.pelnemex.browser.ui.bookmark;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.BookMarkItemHolder;
import com.pelnemex.browser.browerdb.model.BrowserItem;

/**
 * BookMarkItemClickListener - handles click on a list item in BookMarkView.
 * Supports both edit mode (multi-select) and normal mode.
 */
class BookMarkItemClickListener implements AdapterView.OnItemClickListener {
    private final BookMarkView view;

    BookMarkItemClickListener(BookMarkView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View mViewClick, int position, long arg3) {
        if (view.mode == 1 && ((BookMarkActivity) view.context).selectMode == 1) {
            // While selecting, the item's folder flag doubles as its selected mark, and the
            // checkbox mirrors it.
            view.items.get(position).setFolder(!view.items.get(position).isFolder());
            BookMarkItemHolder viewHolder = (BookMarkItemHolder) mViewClick.getTag();
            viewHolder.checkBox.setSelected(view.items.get(position).isFolder());

            if (view.items.get(position).isFolder())
                BookMarkActivity.selectedItems.add(view.items.get(position));
            else
                BookMarkActivity.selectedItems.remove(view.items.get(position));

            // Shows the selected count over the total, for example "3/10".
            BookMarkActivity.selectAmountText.setText(BookMarkActivity.selectedItems.size() + "/" + view.items.size());

            // Move and remove are enabled in dark grey when at least one item is selected, and
            // disabled in light grey when none is.
            if (BookMarkActivity.selectedItems.size() > 0) {
                BookMarkActivity.moveText.setTextColor(Color.rgb(102, 102, 102));
                BookMarkActivity.moveText.setClickable(true);
                BookMarkActivity.removeText.setTextColor(Color.rgb(102, 102, 102));
                BookMarkActivity.removeText.setClickable(true);
            } else {
                BookMarkActivity.moveText.setTextColor(Color.rgb(200, 200, 200));
                BookMarkActivity.moveText.setClickable(false);
                BookMarkActivity.removeText.setTextColor(Color.rgb(200, 200, 200));
                BookMarkActivity.removeText.setClickable(false);
            }

            String[] selectBtnLabels = view.context.getResources().getStringArray(R.array.bookmarks_select_button_labels);
            // The label at index 1 is shown once every row is selected, and the one at index 0
            // otherwise.
            if (BookMarkActivity.selectedItems.size() == view.items.size())
                BookMarkActivity.selectAllText.setText(selectBtnLabels[1]);
            else
                BookMarkActivity.selectAllText.setText(selectBtnLabels[0]);
        } else {
            // Type 2 rows are opened as folders by id; any other row is opened with its url and
            // icon fields.
            if (view.items.get(position).getType() == 2) {
                view.openFolder(view.items.get(position).getId());
            } else {
                BrowserItem item = view.items.get(position);
                view.openUrlFromMenu(item.getUrl(), item.getIcon());
            }
        }
    }
}
