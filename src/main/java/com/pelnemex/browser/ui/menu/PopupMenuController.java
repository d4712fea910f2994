/*
 * Builds the browser menu from browser_menu, hosts it in a UUPopupWindow sized dip2px(130) by
 * dip2px(100), and turns taps on its two action items into handler messages. The constructor runs
 * in a set order: inflate the views, create the popup, load the animations, bind clicks, then
 * configure the popup. The popup needs contentView, and setExitAnimation needs hideAnimation. show
 * either places the popup under the parent's title bar or pins it near the bottom of the screen,
 * then starts the show animation. Each click posts a message and dismisses the popup.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

public class PopupMenuController implements View.OnClickListener {
    private Context context;
    UUPopupWindow popupWindow;
    private LayoutInflater inflater;

    private LinearLayout menuContainer;
    private View contentView;

    // menu actions bindings
    private LinearLayout secondActionItem;
    private LinearLayout firstActionItem;
    Handler handler;

    // animation of showing up & hiding
    private Animation showAnimation;
    private Animation hideAnimation;

    private PopupDismissListener dismissListener;


    public PopupMenuController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        initViews();

        this.popupWindow = new UUPopupWindow(contentView,
                StringUtils.dip2px(context, 130.0F),
                StringUtils.dip2px(context, 100.0F));

        // Must run after initViews and before setExitAnimation below, which would otherwise
        // receive a null hideAnimation.
        initAnimations();
        bindClickListeners();

        // Lets the content view take focus in touch mode, so the key listener set next can receive
        // key events while the popup is focusable.
        contentView.setFocusableInTouchMode(true);
        contentView.setAlpha(0.8F);

        contentView.setOnKeyListener(new BrowserMenuKeyListener(this));

        // popup window would be dismissed upon touching elsewhere on screen
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // add dismiss animation
        popupWindow.setExitAnimation(contentView, hideAnimation);

        // Focusable and outside-touchable are turned into window flags only at show time or during
        // an update while showing. The update() call below returns at once because the popup is
        // not showing yet.
        popupWindow.setFocusable(true);

        popupWindow.update();
        popupWindow.setOutsideTouchable(false);
    }

    public void setOnDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void bindClickListeners() {
        secondActionItem.setOnClickListener(this);
        firstActionItem.setOnClickListener(this);
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.browser_menu, null);
        menuContainer = (LinearLayout) contentView.findViewById(R.id.menu_container);
        secondActionItem = (LinearLayout) contentView.findViewById(R.id.btn_menu_baseboard);
        firstActionItem = (LinearLayout) contentView.findViewById(R.id.btn_menu_focus);
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_show_animation);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.menu_hide_animation);
    }

    /**
     * Shows the menu popup below the title bar of the parent view.
     */
    public void show(View parent) {
        // The night-mode preference decides the last argument passed to
        // GlobalApplication.setBottomBarVisible for the menu container.
        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context,menuContainer,true);
        } else {
            GlobalApplication.setBottomBarVisible(context,menuContainer,false);
        }

        // UUPopupWindow clears its dismiss listener after calling it once, so the listener is set
        // again on every show.
        if(dismissListener!=null){
            popupWindow.setDismissListener(dismissListener);
        }

        // calculate relative position of the anchor view of menu popup window
        int[] location = new int[2];
        // location receives the parent's on-screen x and y. With Gravity.NO_GRAVITY, UUPopupWindow
        // treats the coordinates it is given as the popup's top-left corner.
        parent.getLocationOnScreen(location);
        int viewHeight = parent.findViewById(R.id.title_bar_container).getHeight();
        int moveTo = StringUtils.dip2px(context, 35.0F);

        Log.e("mParent",""+location[0]+"/"+location[1]);
        // Example: a parent at screen y 200 with a 50 px title bar gives 250. If 250 is above
        // screenHeight minus dip2px(100), the popup opens at y 250, shifted right by dip2px(35).
        // Otherwise its top is pinned at screenHeight minus dip2px(100).
        if(location[1]+viewHeight< AppState.screenHeight-StringUtils.dip2px(context, 100.0F))
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, moveTo+location[0], location[1]+viewHeight);
        else{
            Log.e("else",""+(AppState.screenHeight-StringUtils.dip2px(context, 250.0F)));
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]+moveTo,
                    AppState.screenHeight-StringUtils.dip2px(context, 100.0F));
        }

        // The show animation starts on the content view only after the view has been added to the
        // window.
        contentView.startAnimation(showAnimation);
    }

    @Override
    public void onClick(View v) {
        Message msg;
        // Each action sends a fresh Message with only what set, 133 or 132, and then dismisses the
        // popup. Dismissing removes the window and plays the hide animation.
        switch (v.getId()) {
            case R.id.btn_menu_baseboard:
                msg = new Message();
                msg.what = 133;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            case R.id.btn_menu_focus:
                msg = new Message();
                msg.what = 132;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
        }
    }
}
