/*
 * Handles a tap on a bookmark row's checkbox in select mode. It flips the item's folder flag as
 * its selection and mirrors that on the tapped view. It then keeps BookMarkActivity's static
 * selectedItems list and its selection controls in step. The count label, the move and remove
 * actions and the select-all label are static fields on BookMarkActivity, so that activity must
 * have set them before any tap.
 */
package com.pelnemex.browser.adapter;

import android.graphics.Color;
import android.view.View;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;

class BookMarkCheckListener implements View.OnClickListener {
    final BookMarkAdapter adapter;
    final int position;

    BookMarkCheckListener(BookMarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Flips the item's folder flag, which serves as its selection state; every later step reads
     * the new value.
     */
    public void onClick(View view) {
        ((BrowserItem) adapter.items.get(position)).setFolder(!((BrowserItem) adapter.items.get(position)).isFolder());
        view.setSelected(((BrowserItem) adapter.items.get(position)).isFolder());
        if (((BrowserItem) adapter.items.get(position)).isFolder()) {
            BookMarkActivity.selectedItems.add(adapter.items.get(position));
        } else {
            BookMarkActivity.selectedItems.remove(adapter.items.get(position));
        }
        // Shows selected over total, so 2 of 5 items reads 2/5; the total comes from
        // bookMarkView.items, not from this adapter's list.
        BookMarkActivity.selectAmountText.setText(BookMarkActivity.selectedItems.size() + "/" + BookMarkActivity.bookMarkView.items.size());
        // A non-empty selection turns the move and remove actions dark grey and clickable; an
        // empty one turns them light grey and unclickable.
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
        String[] buttons = adapter.context.getResources().getStringArray(R.array.select_array);
        // When every item in this adapter is selected, the second entry of select_array is shown,
        // otherwise the first.
        if (BookMarkActivity.selectedItems.size() == adapter.items.size()) {
            BookMarkActivity.selectAllText.setText(buttons[1]);
        } else {
            BookMarkActivity.selectAllText.setText(buttons[0]);
        }

    }
}
