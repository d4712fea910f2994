/*
 * Replaces the search field's default long-press behaviour with a four-item popup whose choices
 * ClipboardMenuCallback handles.
 */
package com.pelnemex.browser.fragment.input;

import android.util.Log;
import android.view.View;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.popup.ListPopup;

/**
 * edit长按触发复制的方法
 */
class OnLongClickMenuListener implements View.OnLongClickListener {
    final InputFragment fragment;

    OnLongClickMenuListener(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.i("InputFragment", "长按应该全选");
        // The item order fixes the positions ClipboardMenuCallback switches on: 0 paste, 1 paste
        // and go, 2 select, 3 copy all. Reordering the items here needs matching changes there.
        ListPopup _copyMenu = new ListPopup(this.fragment.getContext(),
                new String[]{fragment.getContext().getString(R.string.context_menu_item_paste), fragment.getContext().getString(R.string.context_menu_item_paste_in), fragment.getContext().getString(R.string.context_menu_item_select), fragment.getContext().getString(R.string.context_menu_item_copy_all)});
        _copyMenu.setListener(new ClipboardMenuCallback(this));
        _copyMenu.show(v);
        // Returning true consumes the long click, so the view's own long-press handling does not
        // also run.
        return true;
    }
}
