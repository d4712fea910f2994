/*
 * Shows the bookmark tree one folder at a time. loadFolder fills the shared bookmarks list with a
 * folder's children, prefixed by a back row when not at the root, and installs a fresh adapter;
 * the click listeners, BookmarkHandler and adapter all read and change that same list.
 * Construction inflates the layout, hides the empty placeholder, attaches the listeners and opens
 * the root folder, -1.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.BookMarkAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.ArrayList;
import java.util.List;

public class SearchBookMarkView extends LinearLayout {
    ListView listView;
    List bookmarks;
    /**
     * Receives selections and refresh requests; the click listener and handler call it directly,
     * so it must be set before a URL row is tapped or an add completes.
     */
    SearchCallback listener;
    Context context;
    BookMarkAdapter adapter;

    Handler handler = new BookmarkHandler(this, Looper.getMainLooper());
    /**
     * Row type codes, matching the literals 1, 2 and 3 that the listeners and handler test.
     */
    final int TYPE_URL = 1;
    final int TYPE_FOLDER = 2;
    final int TYPE_BACK = 3;

    public SearchBookMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public SearchBookMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_main_layout, null);
        View ll = view.findViewById(R.id.empty_ll);
        ll.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.main_bookmark_listview);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        listView.setOnItemLongClickListener(new BookmarkItemLongClickListener(this));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadFolder(-1);
    }

    public void loadFolder(int folderID) {
        Log.i("SearchBookMarkView", "initdata folderID:" + folderID);
        if (bookmarks == null)
            bookmarks = new ArrayList();
        bookmarks.clear();
        BookmarkDao dao = new BookmarkDao(context);
        if (folderID != -1) {
            // The back row is the current folder's own record, relabelled with type 3 and the
            // view_up_menu text, so it keeps the folder's fatherId for navigating up.
            BrowserItem back = dao.findById(folderID);
            back.setType(3);
            back.setUrl(context.getString(R.string.view_up_menu));
            bookmarks.add(back);
        }
        List list = dao.findChildren(folderID);
        bookmarks.addAll(list);
        adapter = new BookMarkAdapter(context, bookmarks, false);
        listView.setAdapter(adapter);
    }
}
