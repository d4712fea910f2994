/*
 * Shows a three-page pager of lists (phone entries, website links and settings shortcuts) under a
 * row of tabs with a sliding indicator image. onCreate loads the three data lists and starts
 * WidthWaitThread. That thread waits for the indicator to be laid out, then has PageHandler call
 * setupPages(3) and bindTabClicks on the UI thread. Tab clicks and swipes both go through
 * animateToPage, which moves the indicator, switches the pager and recolors the tabs, with
 * currentPage as the shared record of the visible page. Row clicks come back through dialNumber,
 * openSettingsScreen or a browser launch.
 */
package com.pelnemex.browser.ui.sliplist;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.data.SearchQuery;
import com.pelnemex.browser.model.ServiceCategory;
import com.pelnemex.browser.ui.LocalSearch;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class RecommendationActivity extends BaseActivity {
    /**
     * These are default tab labels. onCreate replaces all three with string resources before
     * initViews copies them onto the tabs.
     */
    private static String phoneLabel = "电话";
    private static String urlLabel = "网址";
    private static String settingsLabel = "设置";
    private ImageView backButton;

    private ViewPager viewPager;
    private List recommendItems;

    private List websiteItems;
    private List settingsItems;

    private LayoutInflater inflater;

    /**
     * Number of pages, set by setupPages. animateToPage only builds an animation when this is 2 or
     * 3.
     */
    private int pageCount;
    /**
     * Only resetIndicator writes this, and it sets 0, so the step between tab slots reduces to
     * indicatorWidth.
     */
    private int indicatorOffset = 0;
    /**
     * Measured width of the indicator image, read after WidthWaitThread has seen it become
     * positive.
     */
    private int indicatorWidth;

    /**
     * These are package-private so the click listeners can map a clicked position back to its
     * item. Each one is created when its page is built.
     */
    GroupedItemAdapter groupedAdapter;
    WebsiteListAdapter websiteAdapter;
    SettingsListAdapter settingsAdapter;

    /**
     * Index of the page last chosen through selectPage. TabClickListener reads it to skip clicks
     * on the current tab, and animateToPage reads it to find where the slide starts.
     */
    int currentPage;

    TextView phoneTab;
    TextView urlTab;
    TextView settingsTab;
    ImageView indicatorView;

    /**
     * Created while the activity is constructed on the main thread, so the messages
     * WidthWaitThread posts to it are handled there.
     */
    Handler handler = new PageHandler(this);

    private RelativeLayout rootLayout;

    /**
     * Each listener object is made once per activity and shared by the pages built later.
     */
    private AdapterView.OnItemClickListener groupClickListener = new DialItemClickListener(this);

    private AdapterView.OnItemClickListener websiteClickListener = new WebsiteItemClickListener(this);

    private AdapterView.OnItemClickListener settingsClickListener = new SettingsItemClickListener(this);

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tel_recommend);

        // The labels must be loaded before initViews, which writes them onto the tabs.
        phoneLabel = getString(R.string.phone);
        urlLabel = getString(R.string.url);
        settingsLabel = getString(R.string.settings);

        initViews();
        // createPageView needs this inflater and runs later, from the handler.
        inflater = LayoutInflater.from(this);

        // createPageView reads these lists later, when the handler builds the pages.
        recommendItems = SearchQuery.getCommentTels(this);
        settingsItems = SearchQuery.getSystemSettings(this);
        websiteItems = SearchQuery.getCommentUrls(this);

        // Page setup waits for the indicator's width, which is 0 until layout. The thread polls
        // for it and then posts back to the handler.
        new WidthWaitThread(this).start();
    }

    @Override
    protected void onResume() {
        // On each resume this passes true to the bottom bar helper in night mode and false
        // otherwise.
        if (AppPreferences.isNightMode(this)) {
            GlobalApplication.setBottomBarVisible(this, rootLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, rootLayout, false);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }



    /**
     * Looks up views from the layout set in onCreate and writes the current labels onto the three
     * tabs.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backButton = (ImageView) findViewById(R.id.back_button);
        phoneTab = (TextView) findViewById(R.id.phone_tab);
        urlTab = (TextView) findViewById(R.id.url_tab);
        settingsTab = (TextView) findViewById(R.id.setting_tab);
        indicatorView = (ImageView) findViewById(R.id.indicator_image);

        rootLayout = (RelativeLayout) this.findViewById(R.id.activity_voice);

        phoneTab.setText(phoneLabel);
        urlTab.setText(urlLabel);
        settingsTab.setText(settingsLabel);
    }

    /**
     * One listener serves all three tabs and switches on the clicked view's id. The back button
     * gets its own listener.
     */
    final void bindTabClicks() {
        TabClickListener listener = new TabClickListener(this);
        phoneTab.setOnClickListener(listener);
        urlTab.setOnClickListener(listener);
        settingsTab.setOnClickListener(listener);

        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * PageHandler calls this with 3. It resets the indicator and builds one list page per index.
     * It installs the pager adapter before the page listener, so selecting page 0 here doesn't
     * reach animateToPage.
     */
    void setupPages(int pageCount) {
        this.pageCount = pageCount;
        resetIndicator();
        List pageViews = new ArrayList();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageView(i));
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Inflates a list container and fills it by index: 0 gives phone entries grouped by category,
     * 1 gives websites and 2 gives settings. Any other index yields an empty list view.
     */
    private View createPageView(int index) {
        View container = inflater.inflate(R.layout.tab_list_view, null);
        ListView listView = (ListView) container.findViewById(R.id.list_view);
        if (index == 0) {
            // Makes ten buckets, one per level from 101 to 110. The bucket index is the level
            // minus 101, and items with any other level are dropped.
            List categories = new ArrayList();
            for (int i = 0; i < 10; i++) {
                categories.add(new ArrayList());
            }
            for (int i = 0; i < recommendItems.size(); i++) {
                ServiceCategory item = (ServiceCategory) recommendItems.get(i);
                switch (item.getLevel()) {
                    case 101:
                        ((List)categories.get(0)).add(item);
                        break;
                    case 102:
                        ((List)categories.get(1)).add(item);
                        break;
                    case 103:
                        ((List)categories.get(2)).add(item);
                        break;
                    case 104:
                        ((List)categories.get(3)).add(item);
                        break;
                    case 105:
                        ((List)categories.get(4)).add(item);
                        break;
                    case 106:
                        ((List)categories.get(5)).add(item);
                        break;
                    case 107:
                        ((List)categories.get(6)).add(item);
                        break;
                    case 108:
                        ((List)categories.get(7)).add(item);
                        break;
                    case 109:
                        ((List)categories.get(8)).add(item);
                        break;
                    case 110:
                        ((List)categories.get(9)).add(item);
                        break;
                    default:
                        break;
                }
            }

            // Flattens the buckets in order and skips empty ones. For example, levels 103, 101,
            // 103 give header 0, the 101 item, header 2, then both 103 items, with the 101 item
            // and the second 103 item marked selected.
            List list = new ArrayList();
            for (int i = 0; i < categories.size(); i++) {
                List items = (List)categories.get(i);
                if (items.size() > 0) {
                    // Header row (level -1) before each non-empty category
                    ServiceCategory category = new ServiceCategory();
                    category.setLevel(-1);
                    // Header text comes from ServiceCategory.categories at the bucket index, so
                    // that array must have at least ten entries.
                    category.setName(ServiceCategory.categories[i]);
                    list.add(category);
                    for (int j = 0; j < items.size(); j++) {
                        ServiceCategory item  = (ServiceCategory) items.get(j);
                        // Marks the last entry of each category so GroupedItemAdapter hides its
                        // divider. This changes the objects held in recommendItems themselves.
                        if (j == items.size() - 1) {
                            item.setSelected(true);
                        }
                        list.add(item);
                    }
                }
            }
            groupedAdapter = new GroupedItemAdapter(this, list);
            listView.setOnItemClickListener(groupClickListener);
            listView.setAdapter(groupedAdapter);
        } else if (index == 1) {
            websiteAdapter = new WebsiteListAdapter(this, websiteItems);
            listView.setOnItemClickListener(websiteClickListener);
            listView.setAdapter(websiteAdapter);
        } else if (index == 2) {
            settingsAdapter = new SettingsListAdapter(this, settingsItems);
            listView.setOnItemClickListener(settingsClickListener);
            listView.setAdapter(settingsAdapter);
        }
        // The transparent selector removes the pressed-row highlight on every page.
        listView.setSelector(android.R.color.transparent);

        return container;
    }

    void dialNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but doesn't place the call.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Builds an explicit intent to the class named by setting inside the com.android.settings
     * package. Any exception while starting it is swallowed, and the tap then does nothing.
     */
    void openSettingsScreen(String setting) {
        try {
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings", setting);
            intent.setComponent(cm);
            intent.setAction("android.intent.action.VIEW");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the indicator width, which is valid only after layout, and places the indicator at the
     * first tab with a zero translation.
     */
    private void resetIndicator() {
        indicatorWidth = indicatorView.getWidth();
        indicatorOffset = 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicatorView.setImageMatrix(matrix);
    }

    /**
     * Slides the indicator from currentPage's slot to the slot for number over 300 ms and switches
     * the pager. With indicatorOffset 0 and indicatorWidth 120, the slots sit at 0, 120 and 240,
     * so moving from page 2 to page 0 animates from 240 to 0.
     */
    final void animateToPage(int number, boolean isClick) {
        Animation animation = null;

        if (pageCount == 2) {
            int twoTabWidth = indicatorOffset * 2 + indicatorWidth;

            switch (number) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(twoTabWidth, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(indicatorOffset, twoTabWidth, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        } else if (pageCount == 3) {
            // Page 1's slot is one indicator width from the left and page 2's slot is two widths.
            int twoTabWidth = indicatorOffset * 2 + indicatorWidth;
            int threeTabWidth = twoTabWidth * 2;

            switch (number) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(twoTabWidth, 0, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(threeTabWidth, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(indicatorOffset, twoTabWidth, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(threeTabWidth, twoTabWidth, 0, 0);
                    }
                    break;
                case 2:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(indicatorOffset, threeTabWidth, 0, 0);
                    } else if (currentPage == 1) {
                        animation = new TranslateAnimation(twoTabWidth, threeTabWidth, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
        selectPage(number);
        // Clicks recolor the tabs at once. Swipes recolor them when the animation ends, through
        // TabColorAnimationListener.
        if (isClick) {
            switch (number) {
                case 0:
                    phoneTab.setTextColor(Color.rgb(69, 187, 230));
                    urlTab.setTextColor(Color.rgb(80, 80, 80));
                    settingsTab.setTextColor(Color.rgb(80, 80, 80));
                    break;
                case 1:
                    urlTab.setTextColor(Color.rgb(69, 187, 230));
                    phoneTab.setTextColor(Color.rgb(80, 80, 80));
                    settingsTab.setTextColor(Color.rgb(80, 80, 80));
                    break;
                case 2:
                    settingsTab.setTextColor(Color.rgb(69, 187, 230));
                    urlTab.setTextColor(Color.rgb(80, 80, 80));
                    phoneTab.setTextColor(Color.rgb(80, 80, 80));
                    break;
                default:
                    break;
            }
        } else {
            animation.setAnimationListener(new TabColorAnimationListener(this, number));
        }
        // Fill-after keeps the indicator at its end slot instead of snapping it back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        indicatorView.startAnimation(animation);
    }

    @Override
    public void finish() {

        // After closing, this screen opens LocalSearch, so the back button and any other call to
        // finish lead there.
        super.finish();
        startActivity(new Intent(this, LocalSearch.class));
    }

    /**
     * Moves the pager first and records the page second, so currentPage still holds the old page
     * while setCurrentItem runs.
     */
    private void selectPage(int pageNumber) {
        viewPager.setCurrentItem(pageNumber);
        this.currentPage = pageNumber;
    }

}
