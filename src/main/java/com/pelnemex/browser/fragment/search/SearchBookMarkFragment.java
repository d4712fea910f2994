/*
 * Shows bookmarks in a list for the search screen, starting at the top level. loadFolder rebuilds
 * the list from BookmarkDao for a folder, and the item click listeners and the main-thread handler
 * take over from there.
 */
package com.pelnemex.browser.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.BookMarkAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchBookMarkFragment extends Fragment {

    BookMarkAdapter adapter;
    ListView listView;
    List<BrowserItem> bookmarks;
    SearchCallback listener;
    private final String tag = "SearchBookMarkFragment";

    final int modeFirst = 1;
    final int modeSecond = 2;
    final int modeThird = 3;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing until onCreateView has set listView. For -1 only the top-level children are
     * listed; for a folder id, that folder's own record goes first as a type-3 row whose url shows
     * the add-to-folder label, followed by its children.
     */
    public void loadFolder(int folderID)
    {
        if (listView != null)
        {
            Log.i("SearchBookMarkFragment", "initdata folderID:" + folderID);
            if (bookmarks == null)
                bookmarks = new ArrayList();
            // The same list is cleared and refilled, and a new adapter is set on each call.
            bookmarks.clear();
            BookmarkDao bookmarkDAO = new BookmarkDao(getActivity());
            if (folderID != -1)
            {
                BrowserItem item = bookmarkDAO.findById(folderID);
                item.setType(3);
                item.setUrl(getActivity().getString(R.string.textview_addTofolder));
                bookmarks.add(item);
            }
            bookmarks.addAll(bookmarkDAO.findChildren(folderID));
            adapter = new BookMarkAdapter(getActivity(), bookmarks, false);
            listView.setAdapter(adapter);

        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SearchBookMarkFragment", "onCreateView");

        View vBookmarkLayout = inflater.inflate(R.layout.fragment_browser_bookmark_list, null);

        View emptyView = vBookmarkLayout.findViewById(R.id.emptyView);
        // The empty view stays hidden even when there are no bookmarks.
        emptyView.setVisibility(View.GONE);

        listView = (ListView) vBookmarkLayout.findViewById(R.id.homepage_list_view);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        listView.setOnItemLongClickListener(new BookmarkItemLongClickListener(this));

        loadFolder(-1);
        return vBookmarkLayout;
    }

    public void setListener(SearchCallback launchCallback) {
        this.listener = launchCallback;
    }

    /**
     * Built when the fragment is constructed and bound to the main looper, so messages sent to it
     * are handled on the UI thread.
     */
    Handler uiHandler = new BookmarkHandler(this, Looper.getMainLooper());

}
