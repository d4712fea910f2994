/*
 * Drives the search input screen: a query field, a clear button, a submit-or-cancel action button,
 * a search-engine icon with a popup menu, a suggestion list and a child SearchMainFragment. Typing
 * goes through QueryTextWatcher, which refills suggestions from local data and arms delayTimer;
 * QueryDelayTask then asks SuggestionApi for remote terms, which SearchResultHandler appends to
 * the same list on the main looper. Choices leave through searchListener.onResult with an integer
 * code, usually carrying a URL from StringUtils.buildSearchUrl. The package helpers use the
 * package-private fields directly, so onCreateView and setSearchListener must both have run before
 * user input arrives.
 */
package com.pelnemex.browser.fragment.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.SearchHighlightAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.data.SuggestionHistory;
import com.pelnemex.browser.model.SearchEngines;
import com.pelnemex.browser.model.SettingItem;
import com.pelnemex.browser.net.SuggestionApi;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.fragment.search.SearchMainFragment;
import com.pelnemex.browser.ui.QueryTextView;
import com.pelnemex.browser.ui.menu.ListMenuPopup;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.searchmodelview.MySearch_Cancel_Refresh_imgview;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InputFragment extends Fragment implements View.OnClickListener {
    public InputFragment() {
    }

    ImageView clearButton;
    MySearch_Cancel_Refresh_imgview searchActionView;
    private ImageView corpusIcon;
    InputMethodManager inputMethodManager;
    /**
     * Backs suggestionAdapter and is edited in place. Row 0 is the typed query itself, followed by
     * local bookmark and history matches, then remote terms appended by SearchResultHandler.
     * SuggestItemClickListener indexes it by list position, so the adapter must be notified after
     * each change.
     */
    List suggestions = new ArrayList();
    SearchHighlightAdapter suggestionAdapter;
    ListView suggestionList;
    /**
     * Holds at most one pending QueryDelayTask; a fresh Timer is made for each qualifying
     * keystroke, and cancelDelayTimer discards the old one.
     */
    Timer delayTimer;
    QueryTextView searchEditText;
    ResultCallback searchListener;
    View rootView;
    /**
     * Engine index passed to buildSearchUrl and to the icon switch; it stays 0 until
     * updateCorpusIcon runs.
     */
    int corpusId;
    /**
     * Non-null only while the engine popup exists; MenuDismissListener sets it back to null.
     */
    ListMenuPopup corpusMenu;
    RelativeLayout searchContainer;
    SearchMainFragment searchMainFragment;
    TextWatcher textWatcher = new QueryTextWatcher(this);
    /**
     * Bound to the main looper, so its messages and delayed runnables are handled on the UI
     * thread, whatever thread sends them.
     */
    Handler uiHandler = new SearchResultHandler(this, Looper.getMainLooper());
    PopupDismissListener menuCallback = new MenuDismissListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showKeyboard and hideKeyboard do nothing until the input method manager below is set,
        // which happens only after the views exist.
        initViews(inflater);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return rootView;
    }

    public void showKeyboard() {
        if (searchEditText != null && inputMethodManager != null)
            inputMethodManager.showSoftInput(searchEditText, 0);
    }

    public void hideKeyboard() {
        if (searchEditText != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.search_main, null);

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.search_modelview_edittext_linlayout);
        rootLayout.setOnClickListener(this);

        searchEditText = (QueryTextView) rootView.findViewById(R.id.search_modelview_edittext);

        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(new OnKeyEnterListener(this));
        searchEditText.setOnLongClickListener(new OnLongClickMenuListener(this));

        clearButton = (ImageView) rootView.findViewById(R.id.clear_query_button);
        clearButton.setOnClickListener(this);

        searchActionView = (MySearch_Cancel_Refresh_imgview) rootView.findViewById(R.id.search_modelview_mysearchimg);
        // Type 1 makes the action button cancel (see onClick); QueryTextWatcher switches it to
        // type 0, submit, once there is a query.
        searchActionView.setType(1);

        searchActionView.setOnClickListener(this);
        searchContainer = (RelativeLayout) rootView.findViewById(R.id.search_container);
        suggestionList = (ListView) rootView.findViewById(R.id.searchmainview_linlayout);
        suggestionAdapter = new SearchHighlightAdapter(getContext(), suggestions);
        suggestionList.setAdapter(suggestionAdapter);

        corpusIcon = (ImageView) rootView.findViewById(R.id.corpus_icon);
        corpusIcon.setOnClickListener(this);
        suggestionList.setOnItemClickListener(new SuggestItemClickListener(this));

        // A SearchMainFragment is added into search_container once; a recreated view reuses it.
        // commitAllowingStateLoss avoids an exception if state has already been saved.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.search_container);
        if (existing instanceof SearchMainFragment) {
            searchMainFragment = (SearchMainFragment) existing;
        } else {
            searchMainFragment = new SearchMainFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.search_container, searchMainFragment);
            transaction.commitAllowingStateLoss();
        }
        // Set on every view creation, including when an existing child is reused, so picks made in
        // the child reach this fragment's searchListener.
        searchMainFragment.setListener(new SearchResultListener(this));
    }

    /**
     * Each flag refreshes one section of the child fragment independently, and all three may be
     * set. This needs initViews to have run, because searchMainFragment is assigned there.
     */
    public void dispatchSearchActions(boolean refreshBookmarks, boolean refreshHistory, boolean refreshHotWeb) {
        if (refreshBookmarks)
            searchMainFragment.refreshBookmarks();
        if (refreshHistory)
            searchMainFragment.refreshHistory();
        if (refreshHotWeb)
            searchMainFragment.refreshHotWeb();
    }

    public void setQueryText(String text) {
        // A null text leaves the field unchanged but still hides the list and cancels the timer.
        if (text != null) {
            // setText fires QueryTextWatcher, which may arm delayTimer and show the list. The
            // setSuggestionsVisible(false) below runs afterwards and undoes both, so setting a
            // query from code does not pop up suggestions.
            searchEditText.setText(text);
            uiHandler.postDelayed(new FocusSearchRunnable(this), 500L);
        }
        setSuggestionsVisible(false);
    }

    public void setSearchListener(ResultCallback listener) {
        searchListener = listener;
    }

    /**
     * The index is stored even when no icon matches it. Indexes 0 to 4 pick a fixed drawable. An
     * index above 4 that is still within the engine count matches no case and leaves the icon
     * unchanged: with 6 engines, index 5 changes nothing. With 3 engines, index 4 exceeds the
     * count and shows the default drawable.
     */
    void updateCorpusIcon(int corpusIndex) {
        corpusId = corpusIndex;
        int len = SearchEngines.getInstance(getContext()).engines.size();
        Log.e("corpusId", corpusIndex + "");
        if (corpusIndex >= 0 && corpusIndex <= len) {
            switch (corpusIndex) {

                case 0:
                    corpusIcon.setImageResource(R.drawable.search_logo_normal_huc);
                    break;
                case 1:
                    corpusIcon.setImageResource(R.drawable.icon_menu_param_bookmark_google);//google logo
                    break;
                case 2:
                    corpusIcon.setImageResource(R.drawable.icon_menu_param_bookmark_sougou);//sougou logo
                    break;
                case 3:
                    corpusIcon.setImageResource(R.drawable.icon_menu_param_bookmark_360);
                    break;
                case 4:
                    corpusIcon.setImageResource(R.drawable.icon_menu_param_bookmark_baidu);
                    break;
            }
        } else {
            corpusIcon.setImageResource(R.drawable.search_logo_normal_huc);
        }
        onCorpusUpdated();
    }

    /**
     * Timer.cancel drops any scheduled QueryDelayTask but does not stop one that is already
     * running; nulling the field makes a second call a no-op.
     */
    final void cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Hiding also cancels the pending remote fetch and puts the action button back into cancel
     * mode. Showing leaves the button type to the caller; QueryTextWatcher sets it to 0 first.
     */
    void setSuggestionsVisible(boolean visible) {
        if (!visible) {
            cancelDelayTimer();
            searchActionView.setType(1);
        }
        suggestionList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onCorpusUpdated() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.corpus_icon:
                showCorpusMenu();
                break;
            case R.id.clear_query_button:
                // Clearing the text reaches QueryTextWatcher with an empty query, which hides the
                // list and cancels the timer.
                searchEditText.setText("");
                break;
            case R.id.search_modelview_mysearchimg:
                switch (searchActionView.getType()) {
                    // Type 0 submits the field text under code 1, built into a URL with the chosen
                    // engine.
                    case 0:
                        searchListener.onResult(1, StringUtils.buildSearchUrl(getContext(), searchEditText.getText().toString(), corpusId));
                        cancelDelayTimer();
                        break;
                    case 1:
                        // Type 1 reports cancellation through CancelSearchRunnable 50 ms later;
                        // both branches drop the pending remote fetch.
                        uiHandler.postDelayed(new CancelSearchRunnable(this), 50L);
                        cancelDelayTimer();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while a popup is open. After dismissal, MenuDismissListener clears corpusMenu,
     * so the next tap builds a new popup. Picking an item reaches updateCorpusIcon through
     * MenuSelectionListener.
     */
    protected synchronized void showCorpusMenu() {
        if (corpusMenu == null) {
            if (corpusMenu == null) {
                corpusMenu = new ListMenuPopup(getContext());
                corpusMenu.setItemListener(new MenuSelectionListener(this));
                corpusMenu.setListener(menuCallback);
            }
            int location[] = new int[2];
            corpusIcon.getLocationOnScreen(location);

            corpusMenu.showBelow(corpusIcon);
        }
    }

    /**
     * Rebuilds suggestions from scratch: row 0 echoes the query, with both key and value set to
     * it, and the local matches follow. A parse or IO failure is printed and leaves only the echo
     * row. The adapter is not notified here; QueryTextWatcher does that right after.
     */
    final void loadLocalSuggestions() {
        suggestions.clear();

        SettingItem query = new SettingItem();
        query.setKey(searchEditText.getText().toString());
        query.setValue(searchEditText.getText().toString());
        query.setEnabled(true);
        suggestions.add(query);

        try {
            List history = queryLocalSuggestions(searchEditText.getText().toString());
            suggestions.addAll(history);
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }

    }

    final void fetchRemoteSuggestions() {
        SuggestionApi.requestSuggestions(searchEditText.getText().toString(), uiHandler);
    }

    /**
     * Outside stealth mode, scans bookmarks and then time-ordered history for type-1 items whose
     * icon field or URL contains the query (case-sensitive). It takes at most 3 from each source,
     * so at most 6 rows. Each row stores the URL as key and the icon field as value, and
     * SuggestItemClickListener later submits the value. In stealth mode only SuggestionHistory is
     * searched.
     */
    private List queryLocalSuggestions(String query) throws SAXException, IOException, ParserConfigurationException {
        List result = new ArrayList();
        if (!AppPreferences.isStealthMode(getContext())) {
            List bookmarks = (new BookmarkDao(getContext())).findAll();
            int maxSuggestions = 3;
            int currentSize = 0;

            SettingItem suggestion;

            for (Iterator bookmark = bookmarks.iterator(); bookmark.hasNext(); ) {
                BrowserItem item = (BrowserItem) bookmark.next();

                if ((item.getType() == 1) && ((item.getIcon().contains(query)) || (item.getUrl().contains(query)))) {
                    if (currentSize < maxSuggestions) {
                        suggestion = new SettingItem();

                        suggestion.setKey(item.getUrl());
                        suggestion.setValue(item.getIcon());
                        result.add(suggestion);

                        currentSize++;
                    } else
                        break;
                }
            }

            List _histroyList = (new HistoryDao(getContext())).findAll(HistoryDao.ORDER_BY_TIME);
            // The counter restarts so that history gets its own limit of 3, however many bookmarks
            // matched.
            currentSize = 0;
            for (Iterator history = _histroyList.iterator(); history.hasNext(); ) {
                BrowserItem item = (BrowserItem) history.next();

                if ((item.getType() == 1) && ((item.getIcon().contains(query)) || (item.getUrl().contains(query)))) {
                    if (currentSize < maxSuggestions) {
                        suggestion = new SettingItem();

                        suggestion.setKey(item.getUrl());
                        suggestion.setValue(item.getIcon());
                        result.add(suggestion);

                        currentSize++;
                    } else
                        break;
                }
            }

        } else {

            result.addAll(SuggestionHistory.getInstance(getContext()).search(query));
        }
        return result;
    }

}
