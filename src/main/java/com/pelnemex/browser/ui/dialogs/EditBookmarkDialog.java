/*
 * Edits one bookmark in place. The fields are filled from a BrowserItem. On confirm the item is
 * written to the database through BookmarkDao, put back at the same list index, and the adapter is
 * refreshed so the visible list shows the change. Unlike AddBookmarkDialog there is no empty-field
 * check and no handler, so the caller's list and adapter must be the ones behind the list on
 * screen.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.BookMarkAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.List;

public class EditBookmarkDialog extends Dialog implements android.view.View.OnClickListener{
    /**
     * items and adapter are shared with the caller and changed in place on confirm. position must
     * index a BrowserItem.
     */
    public EditBookmarkDialog(Context context, List items, int position, BookMarkAdapter adapter,int theme) {
        super(context,theme);

        this.items = items;
        this.context = context;
        this.position = position;
        this.adapter = adapter;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_from_app);
        bindViews();
    }
    public void bindViews(){

        titleEdit = (EditText)findViewById(R.id.rename_tab_edit);
        urlEdit = (EditText)findViewById(R.id.rename_tab_keyword_edit);
        // selectAll lets typing replace the whole stored title at once.
        titleEdit.setText(((BrowserItem)items.get(position)).getUrl());
        titleEdit.selectAll();
        urlEdit.setText(((BrowserItem)items.get(position)).getIcon());
        TextView cancel = (TextView)findViewById(R.id.rename_tab_cancel);
        TextView ok = (TextView)findViewById(R.id.rename_tab_ok);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.rename_tab_cancel:
            this.dismiss();
            break;
        case R.id.rename_tab_ok:
            // A new DAO is made on each confirm; the dialog keeps none.
            BookmarkDao dao = new BookmarkDao(context);

            BrowserItem  item = (BrowserItem) items.get(position);
            // A bookmark keeps its title in url and its address in icon.
            item.setUrl(titleEdit.getText().toString());
            item.setIcon(urlEdit.getText().toString() );
            dao.updateBookmark(item);
            // The same object is removed and inserted again at position, so list order is
            // unchanged. List.remove(Object) drops the first element equal to the item.
            items.remove(items.get(position));
            items.add(position, item);
            // Makes the adapter rebind its rows so the edited text appears without reloading from
            // the database.
            adapter.notifyDataSetChanged();
            this.dismiss();
            break;
        }
    }
    Context context;
    EditText titleEdit;
    EditText urlEdit;
    int position;
    List items;
    BookMarkAdapter adapter;

}
