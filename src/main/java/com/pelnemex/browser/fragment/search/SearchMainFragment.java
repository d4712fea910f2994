/*
 * Hosts the search screen's four tabbed pages (bookmarks, history, hot sites and recommended
 * sites) in a NoScrollViewPager. Each page gets childListener, a SearchMainListener on this
 * fragment, as its SearchCallback, and the tab labels switch pages by index. The refresh methods
 * forward to the page fragments, so they work only after onCreateView has created them.
 */
package com.pelnemex.browser.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;
import com.pelnemex.browser.ui.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends Fragment implements View.OnClickListener {
    SearchCallback listener;
    NoScrollViewPager viewPager;
    List<Fragment> pages;
    FragmentManager fragmentManager;

    TextView tabBookmarks;
    TextView tabHistory;
    TextView tabHotWeb;
    TextView tabRecommend;

    ImageView indicator;

    float tabWidth;
    View rootView;

    SearchBookMarkFragment bookmarkFragment;
    SearchHistoryFragment historyFragment;
    SearchHotWebFragment hotWebFragment;

    int currentPage = 0;

    /**
     * Shared by all four pages; built at construction so it exists before onCreateView hands it
     * out.
     */
    SearchCallback childListener = new SearchMainListener(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child fragment manager nests the page fragments inside this one.
        fragmentManager = getChildFragmentManager();
    }

    public void setListener(SearchCallback launchCallback) {
        this.listener = launchCallback;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_mini_main, null);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.search_pager);
        // A limit of 4 keeps every page alive once created, so the refresh methods can reach their
        // views.
        viewPager.setOffscreenPageLimit(4);

        // The order in which pages are added here is the index that onClick uses: 0 bookmarks, 1
        // history, 2 hot web, 3 recommend.
        pages = new ArrayList();
        bookmarkFragment = new SearchBookMarkFragment();
        bookmarkFragment.setListener(childListener);
        pages.add(bookmarkFragment);
        historyFragment = new SearchHistoryFragment();
        historyFragment.setListener(childListener);
        pages.add(historyFragment);
        hotWebFragment =  new SearchHotWebFragment();
        hotWebFragment.setListener(childListener);
        pages.add(hotWebFragment);

        SearchRecommendWebSiteFragment site =  new SearchRecommendWebSiteFragment();
        site.setListener(childListener);
        pages.add(site);

        SearchPagerAdapter fragmentPageAdapter = new SearchPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.setOffscreenPageLimit(4);

        tabBookmarks = (TextView)rootView.findViewById(R.id.tabBookmarks);
        tabHistory = (TextView)rootView.findViewById(R.id.tabHistory);
        tabHotWeb = (TextView)rootView.findViewById(R.id.tabHotWeb);
        tabRecommend = (TextView)rootView.findViewById(R.id.tabRecommend);

        // Bookmarks is marked selected at start to match page 0.
        tabBookmarks.setSelected(true);

        tabBookmarks.setOnClickListener(this);
        tabHistory.setOnClickListener(this);
        tabHotWeb.setOnClickListener(this);
        tabRecommend.setOnClickListener(this);

        indicator = (ImageView)rootView.findViewById(R.id.indicator);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Each of the four tabs gets a quarter of the screen width; for example, 1080 px gives
        // 270.0 px per tab.
        tabWidth = displayMetrics.widthPixels/4.0F;
        viewPager.addOnPageChangeListener(new MyViewPagerOnPageChangeListener(this));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Tab ids map to pages 0 to 3; clicks on any other view are ignored.
        switch (view.getId())
        {
            case R.id.tabBookmarks:
                viewPager.setCurrentItem(0);
                return ;
            case R.id.tabHistory:
                viewPager.setCurrentItem(1);
                return ;
            case R.id.tabHotWeb:
                viewPager.setCurrentItem(2);
                return ;
            case R.id.tabRecommend:
                viewPager.setCurrentItem(3);
                return ;
            default:break;
        }
    }

    /**
     * Passing -1 reloads the top-level bookmarks.
     */
    public void refreshBookmarks() {
        bookmarkFragment.loadFolder(-1);
    }

    /**
     * Passes true as isDelete to the history refresh.
     */
    public void refreshHistory() {
        historyFragment.refreshData(true);
    }

    public void refreshHotWeb() {
        hotWebFragment.refreshApps();
    }
}
