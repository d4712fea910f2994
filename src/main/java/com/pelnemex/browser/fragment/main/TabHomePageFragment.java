/*
 * Builds a tab's home page: a header with a search field and camera and menu buttons, above a
 * ViewPager with two pages and one indicator dot per page. Header clicks reach the listener set by
 * the owning tab as numeric codes. The pages report through pageListener, and AppFragment also
 * gets this fragment and its main-thread handler. onCreateView runs initPages before
 * initIndicators, because the latter attaches its page listener to the viewPager that initPages
 * finds.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.adapter.FragmentAdapter;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.fragment.main.home.AppFragment;
import com.pelnemex.browser.fragment.main.home.WebSiteFragment;
import com.pelnemex.browser.ui.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabHomePageFragment extends Fragment implements View.OnClickListener {

    RelativeLayout containerLayout;

    TextView searchView;
    ImageView menuButton, cameraButton;

    View headerView;


    AppFragment appFragment;
    WebSiteFragment websiteFragment;

    NoScrollViewPager viewPager;
    LinearLayout indicatorLayout;
    /**
     * Sized to the two pages that initPages adds; restorePage reads currentPage to choose which
     * page to show.
     */
    ImageView[] indicators = new ImageView[2];
    int currentPage;

    ResultCallback listener;

    View rootView;
    Handler handler = new HomePageHandler(TabHomePageFragment.this, Looper.getMainLooper());
    ResultCallback pageListener = new HomePageCallbackListener(TabHomePageFragment.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("TabHomePageFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TabHomePageFragment", "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_tab_home, null);

        headerView = rootView.findViewById(R.id.homepage_header);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_container);
        searchView = (TextView) rootView.findViewById(R.id.home_search);
        cameraButton = (ImageView) rootView.findViewById(R.id.background_camera);
        menuButton = (ImageView) rootView.findViewById(R.id.background_menu);

        searchView.setOnClickListener(TabHomePageFragment.this);
        cameraButton.setOnClickListener(TabHomePageFragment.this);
        menuButton.setOnClickListener(TabHomePageFragment.this);

        initPages();
        initIndicators();

        return rootView;
    }

    /**
     * Matches on the icon value only, against the AppDataManager refreshed list, and returns at
     * the first match; an empty list gives false.
     */
    public boolean containsItem(MainAppItem mainAppItem) {

        List<MainAppItem> appItems = AppDataManager.getInstance().getRefreshedList();

        for (MainAppItem appItem : appItems) {
            if (appItem.getIcon().equals(mainAppItem.getIcon())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks the view up lazily only when the root view exists and the field is still null; before
     * onCreateView it returns null.
     */
    public RelativeLayout getContainerLayout() {
        if (rootView == null || containerLayout != null) {
            return containerLayout;
        }
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_container);
        return containerLayout;
    }

    public View getHeaderView() {
        return headerView;
    }

    private void initPages() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.main_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();

        appFragment = new AppFragment();
        appFragment.setHost(TabHomePageFragment.this, handler);
        appFragment.setEventListener(pageListener);

        websiteFragment = new WebSiteFragment();
        websiteFragment.setListener(pageListener);

        fragmentList.add(appFragment);
        fragmentList.add(websiteFragment);

        // The adapter uses the child fragment manager, so the two pages are nested in this
        // fragment: AppFragment is page 0 and WebSiteFragment page 1.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);

        viewPager.setAdapter(fragmentAdapter);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void refreshApps() {

        appFragment.reloadAdapter();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initIndicators() {
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indicators);

        for (int i = 0; i < indicators.length; i++) {

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(7, 0, 7, 0);
            imageView.setLayoutParams(lp);
            indicators[i] = imageView;
            // The first dot starts in the on state to match page 0; the other starts off. Each dot
            // has a margin of 7 px on its left and right.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.bg_indicator_dot_on);
            } else {
                indicators[i].setBackgroundResource(R.drawable.bg_indicator_dot_off);
            }


            indicatorLayout.addView(indicators[i]);
        }

        // A limit of 2 keeps both pages alive when the pager moves between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    public int getHeaderHeight() {
        return headerView.getHeight();
    }

    public void restorePage() {
        // Toggles the page: a currentPage of 1 shows page 0, and any other value shows page 1.
        if (currentPage == 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Menu sends 4105, camera 4112 and search 4114, each with an empty string; setListener
        // must have run first, or a click throws a NullPointerException.
        switch (v.getId()) {
            case R.id.background_menu:
                listener.onResult(4105, "");
                break;
            case R.id.background_camera:
                Log.i("TabHomePageFragment", "GOTOCAMERA");
                listener.onResult(4112, "");
                break;
            case R.id.home_search:
                listener.onResult(4114, "");
                break;
        }
    }
}
