/*
 * Builds a two-page menu anchored to the bottom of the screen and forwards each item tap to a
 * Handler as a message keyed by the tapped view's id. The constructor inflates the root and both
 * pages and puts the pages in a ViewPager, where PagedMenuPageListener moves the indicator dots.
 * It wraps the root in a UUPopupWindow and makes this object the click listener for every item and
 * for the top and bottom bars. A call to show displays the menu, reapplies night-mode styling and,
 * depending on the disabled flag, dims three items. PagedMenuKeyListener closes the menu on Back
 * or Menu through the package-visible popupWindow field.
 */
package com.pelnemex.browser.ui.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ViewPagerAdapter;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;

public class PagedMenuPopup implements View.OnClickListener {
    private View pageOneFirstItem;
    private View pageTwoFirstItem;
    private View pageTwoSecondItem;
    private View topBar;
    private View bottomBar;
    /**
     * When true, show makes the first item of each page and page one's seventh item non-clickable
     * and dims them. The value is fixed in the constructor.
     */
    boolean disabled;
    private ViewGroup root;
    UUPopupWindow popupWindow;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private LayoutInflater inflater;
    private Activity activity;
    private ViewPager viewPager;
    private View pageOne;
    private View pageTwo;
    /**
     * Raw list of the two inflated pages handed to ViewPagerAdapter. Page one comes before page
     * two, and that is the order that positions 0 and 1 in PagedMenuPageListener refer to.
     */
    ArrayList pageViews;
    /**
     * Package-visible so that PagedMenuPageListener can swap their backgrounds when the page
     * changes.
     */
    ImageView dotLeft;
    ImageView dotRight;
    private View pageOneSecondItem;
    private View pageOneThirdItem;
    private View pageOneFourthItem;
    private View pageOneFifthItem;
    private View pageOneSixthItem;
    private View pageOneSeventhItem;
    private View pageOneEighthItem;
    private View pageTwoThirdItem;
    private ImageView iconView;
    private ImageView firstItemIcon;
    private ImageView seventhItemIcon;
    private ImageView pageTwoIcon;
    private TextView firstItemLabel;
    private TextView seventhItemLabel;
    private TextView pageTwoLabel;

    private TextView pageTwoTitle;
    /**
     * Receives one empty message per item click, with what set to the clicked view's id.
     */
    private Handler handler;

    /**
     * The dismiss listener is attached to the window at once, so it applies from the first
     * showing. The disabled flag and the handler stay fixed for the life of the popup.
     */
    public PagedMenuPopup (Activity activity, PopupDismissListener listener,
                           boolean disabled, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.disabled = disabled;
        // initViews has to run before the window is created, because the window wraps root and
        // initViews is what inflates it.
        initViews();

        popupWindow = new UUPopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setDismissListener(listener);

        loadAnimations();
        setClickListeners();

        // Root must be able to take focus in touch mode so that its key listener sees Back and
        // Menu.
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new PagedMenuKeyListener(this));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setExitAnimation (root, exitAnimation);
        popupWindow.setFocusable (true);
        popupWindow.update ();
        popupWindow.setOutsideTouchable (false);
    }

    /**
     * Every item, including the top and bottom bars, is routed to onClick. A tap on either bar
     * therefore also closes the menu and posts a message carrying that bar's id.
     */
    private void setClickListeners () {
        pageOneFirstItem.setOnClickListener (this);
        pageTwoFirstItem.setOnClickListener (this);
        pageTwoSecondItem.setOnClickListener (this);
        pageOneSecondItem.setOnClickListener (this);
        pageOneThirdItem.setOnClickListener (this);
        pageOneFourthItem.setOnClickListener (this);
        pageOneFifthItem.setOnClickListener (this);
        pageOneSixthItem.setOnClickListener (this);
        pageOneSeventhItem.setOnClickListener (this);
        pageOneEighthItem.setOnClickListener (this);
        pageTwoThirdItem.setOnClickListener (this);
        topBar.setOnClickListener (this);
        bottomBar.setOnClickListener (this);
    }

    private void initViews () {
        inflater = LayoutInflater.from (activity);
        pageViews = new ArrayList ();
        root = (ViewGroup) inflater.inflate (R.layout.popup_menu, null);
        dotLeft = (ImageView) root.findViewById(R.id.left_dot);
        dotRight = (ImageView) root.findViewById(R.id.right_dot);
        viewPager = (ViewPager) root.findViewById (R.id.popup_menu_view_pager);
        topBar = root.findViewById(R.id.top_bar);
        bottomBar = root.findViewById(R.id.bottom_bar);

        pageOne = inflater.inflate (R.layout.popup_menu_page_one, null);
        pageTwo = inflater.inflate (R.layout.popup_menu_page_two, null);
        pageTwoTitle = (TextView)pageTwo.findViewById (R.id.popup_menu_page_two_title);
        iconView = (ImageView)pageTwo.findViewById (R.id.popup_menu_page_two_icon);
        pageOneFirstItem = pageOne.findViewById(R.id.popup_menu_page_one_item_backward);
        pageTwoFirstItem = pageTwo.findViewById (R.id.popup_menu_page_two_item_night);
        pageOneSeventhItem = pageOne.findViewById (R.id.popup_menu_page_one_timing_exit);
        // The unread counts are read only once, at construction. The badge shows when unread
        // completed plus unread in-progress downloads is above zero (for example 0 + 2 shows it
        // and 0 + 0 hides it), and later show calls do not refresh it.
        int num1 = DownloadManager.getInstance().countUnreadCompleted();
        int num2 = DownloadManager.getInstance().countUnreadDownloading();
        View unreadDownloadNum = pageOne.findViewById (R.id.popup_menu_page_one_item_unreadDownload_num);
        unreadDownloadNum.setVisibility(((num1+num2)>0)?View.VISIBLE:View.GONE);
        pageOneEighthItem = pageOne.findViewById (R.id.popup_menu_page_one_setting);
        pageTwoSecondItem = pageTwo.findViewById (R.id.popup_menu_page_two_item_night_mode);
        pageTwoThirdItem = pageTwo.findViewById (R.id.popup_menu_page_two_item_rotate);
        pageOneSecondItem = pageOne.findViewById (R.id.popup_menu_page_one_forward);
        pageOneThirdItem = pageOne.findViewById (R.id.popup_menu_page_one_item_home);
        pageOneFourthItem = pageOne.findViewById (R.id.popup_menu_page_one_new_tab);
        pageOneFifthItem = pageOne.findViewById (R.id.popup_menu_page_one_item_refresh);
        pageOneSixthItem = pageOne.findViewById (R.id.popup_menu_page_one_shortcut);
        firstItemIcon = (ImageView) pageOne.findViewById(R.id.popup_menu_page_one_item_backward_icon);
        pageTwoIcon = (ImageView)pageTwo.findViewById(R.id.popup_menu_page_two_item_night_icon) ;
        seventhItemLabel = (TextView) pageOne.findViewById(R.id.popup_menu_page_one_timing_exit_txt);
        seventhItemIcon = (ImageView) pageOne.findViewById(R.id.popup_menu_page_one_timing_exit_icon);
        firstItemLabel = (TextView) pageOne.findViewById(R.id.popup_menu_page_one_item_backward_txt);
        pageTwoLabel = (TextView)pageTwo.findViewById(R.id.popup_menu_page_two_item_night_txt) ;
        // Page two's toggle names the mode the user would switch to: in night mode it offers day
        // reading, otherwise night reading. The choice is made once, at construction.
        if(AppPreferences.isNightMode(activity)){
            iconView.setImageResource(R.mipmap.icon_drawerdayread);
            pageTwoTitle.setText (R.string.day_read);
        }else{
            iconView.setImageResource(R.mipmap.icon_drawernightread);
            pageTwoTitle.setText (R.string.night_read);
        }

        pageViews.add (pageOne);
        pageViews.add (pageTwo);


        viewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // The dots are not set here; they change only when onPageSelected fires, so their starting
        // state comes from the layout.
        viewPager.addOnPageChangeListener(new PagedMenuPageListener(this));
    }

    private void loadAnimations () {
        enterAnimation = AnimationUtils.loadAnimation (activity, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation (activity, R.anim.bottom_dialog_exit);
    }

    public void show (int containerHeight) {
        // containerHeight is in pixels and is the height of the space the menu sits above. A value
        // of 0 falls back to the bottom_bar_height dimension.
        if (containerHeight == 0) containerHeight = (int)activity.getResources()
                .getDimension(R.dimen.bottom_bar_height);

        boolean isNightMode = AppPreferences.isNightMode(activity);
        if(isNightMode){
            GlobalApplication.setBottomBarVisible(activity,root,true);
        }else{
            GlobalApplication.setBottomBarVisible(activity,root,false);
        }

        // Enabled items are clickable and get dark grey text (102, 102, 102) and fully opaque
        // icons.
        if (! disabled) {
            pageOneFirstItem.setClickable (true);
            pageTwoFirstItem.setClickable (true);
            firstItemLabel.setTextColor (Color.rgb (102, 102, 102));
            pageTwoLabel.setTextColor (Color.rgb (102, 102, 102));
            pageOneSeventhItem.setClickable (true);
            seventhItemLabel.setTextColor (Color.rgb (102, 102, 102));
            seventhItemIcon.getDrawable ().setAlpha (0xFF);
            pageTwoIcon.getDrawable ().setAlpha (0xFF);
            firstItemIcon.getDrawable ().setAlpha (0xFF);
        }
        else {
            // Disabled items become non-clickable, with light grey text (200, 200, 200) and icons
            // at alpha 0x7F, which is 127 of 255, or about half opacity.
            pageOneFirstItem.setClickable (false);
            pageTwoFirstItem.setClickable (false);
            firstItemIcon.setClickable (false);
            firstItemIcon.getDrawable().setAlpha(0x7F);
            pageTwoIcon.setClickable (false);
            pageTwoIcon.getDrawable().setAlpha(0x7F);
            firstItemLabel.setTextColor (Color.rgb (200, 200, 200));
            pageTwoLabel.setTextColor (Color.rgb (200, 200, 200));
            pageOneSeventhItem.setClickable (false);
            seventhItemLabel.setTextColor (Color.rgb (200, 200, 200));
            seventhItemIcon.getDrawable().setAlpha(0x7F);
        }
        // The menu's own bottom bar is resized to containerHeight before the window is shown.
        RelativeLayout.LayoutParams lp
                = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams ();
        lp.height = containerHeight;
        // With Gravity.BOTTOM the y offset is measured up from the screen bottom, so the popup
        // sits containerHeight pixels above it. For example, with a 48 px bottom bar the menu
        // starts 48 px up.
        popupWindow.showAtLocation (root, Gravity.BOTTOM,
                0, containerHeight);

        // The enter animation runs on root once the window is shown; the exit animation was handed
        // to the window in the constructor.
        root.startAnimation(enterAnimation);
    }

    @Override
    public void onClick(View v) {
        // The popup view is removed first. The message is then queued with a 1 ms delay, so the
        // receiver runs only after this click callback has removed the menu.
        popupWindow.removePopupView();
        // the clicked view's id is passed on as the message code
        handler.sendEmptyMessageDelayed(v.getId(), 1);
    }

}
