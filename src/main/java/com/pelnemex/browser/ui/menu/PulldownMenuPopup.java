/*
 * Shows a small square context menu beside a row of a grouped list and reports the chosen action
 * to a Handler. The group and child indices given to the constructor identify the row and travel
 * in arg1 and arg2 of every message, while what selects the action. Callers build the popup,
 * optionally call setListener, then call showAt with the row view. The menu closes through hide,
 * through an item tap, or through PulldownMenuKeyListener on Back or Menu.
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

public class PulldownMenuPopup implements View.OnClickListener {

    private View contentView;

    private LinearLayout contentLayout;
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;
    private LinearLayout item3Layout;
    private LinearLayout item4Layout;
    private LinearLayout deleteLayout;

    private Animation enterAnimation;
    private Animation exitAnimation;
    UUPopupWindow popupWindow;

    Handler handler;
    /**
     * Together with childIndex, identifies the row this menu was opened for. Both are copied into
     * every outgoing message and are not changed after construction.
     */
    int groupIndex;
    int childIndex;
    private PopupDismissListener listener;
    private Context context;
    private LayoutInflater inflater;

    public PulldownMenuPopup (Context context, int groupIndex, int childIndex, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.childIndex = childIndex;
        this.groupIndex = groupIndex;
        initViews();
        // The window size is fixed at 200 dp in both dimensions, converted to pixels, whatever the
        // content measures.
        popupWindow = new UUPopupWindow(contentView,
                StringUtils.dpToPx (context, 200), StringUtils.dpToPx (context, 200));

        loadAnimations();
        bindClickListeners();

        contentView.setFocusableInTouchMode(true);
        // The whole menu is drawn at 80% opacity.
        contentView.setAlpha(0.8f);
        contentView.setOnKeyListener(new PulldownMenuKeyListener(this));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setExitAnimation (contentView, exitAnimation);
        popupWindow.setFocusable (true);
        popupWindow.update ();
        popupWindow.setOutsideTouchable (false);
    }

    /**
     * 隐藏窗口
     */
    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * 设置popupWindow消失时监听
     */
    public void setListener (PopupDismissListener listener) {
        Log.i("MAINAPP pulldown","设置监听");
        this.listener = listener;
    }

    private void bindClickListeners (){
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    private void initViews () {
        inflater = LayoutInflater.from (context);
        contentView = inflater.inflate (R.layout.popup_pulldown_menu, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.pulldown_layout);
        item1Layout = (LinearLayout) contentView.findViewById(R.id.pulldown_menu_item1);
        item2Layout = (LinearLayout) contentView.findViewById(R.id.pulldown_menu_item2);
        item3Layout = (LinearLayout) contentView.findViewById(R.id.pulldown_menu_item3);
        item4Layout = (LinearLayout) contentView.findViewById(R.id.pulldown_menu_item4);
        // The refresh and del views in the layout are hidden in this menu.
        contentView.findViewById(R.id.refresh).setVisibility(View.GONE);
        contentView.findViewById(R.id.del).setVisibility(View.GONE);
        deleteLayout = (LinearLayout) contentView.findViewById (R.id.pulldown_menu_delete);
    }

    private void loadAnimations () {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.pulldownmenu_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.pulldownmenu_exit);
    }

    public void showAt (View mParent) {
        boolean isNightMode = AppPreferences.isNightMode(context);
        if(isNightMode){
            GlobalApplication.setBottomBarVisible(context,contentLayout,true);
        }else{
            GlobalApplication.setBottomBarVisible(context,contentLayout,false);
        }
        // The dismiss listener reaches the window only here, so setListener has to be called
        // before showAt.
        if (listener!=null) {
            Log.i("MAINAPP pulldown","传递监听");
            popupWindow.setDismissListener(listener);
        }

        int[] location = new int[2];

        // Fills location with the anchor's on-screen x in location[0] and the y of its top edge in
        // location[1].
        mParent.getLocationOnScreen(location);
        Log.e("mParent",location[0]+"/"+location[1]);
        // The anchor must contain a clTitleParent view. Its height, not the anchor's, decides how
        // far below the anchor's top the menu opens.
        int mParentHeight = mParent.findViewById(R.id.clTitleParent).getHeight();
        // The menu is shifted 35 dp to the right of the anchor's left edge.
        int xAagin = StringUtils.dpToPx(context, 35);
        // keep the popup above the lower part of the screen
        if (location[1]+mParentHeight < AppState.screenHeight - StringUtils.dpToPx(context, 250))
            popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, xAagin+location[0], location[1]+mParentHeight);
        else {
            // Near the bottom, the menu's top is clamped to 250 dp above the screen bottom. For
            // example, on a 2000 px screen at density 3 the limit is 2000 - 750 = 1250 px, so a
            // row at y 1200 with a 100 px title opens at 1250 instead of 1300.
            Log.e("else",(AppState.screenHeight - StringUtils.dpToPx(context, 250))+"");
            popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, xAagin + location[0],
                    AppState.screenHeight - StringUtils.dpToPx(context, 250));
        }

        contentView.startAnimation(enterAnimation);
    }

    @Override
    public void onClick(View v) {
        // each item sends its own message code with the group and child indices
        Message msg;
        // Items 1 to 4 map to what codes 12 to 15 and delete maps to 11. In each case the message
        // is sent to the handler before dismiss is called.
        switch (v.getId()) {
            case R.id.pulldown_menu_item1:
                msg = new Message();
                msg.arg1= groupIndex;
                msg.arg2= childIndex;
                msg.what= 12;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            case R.id.pulldown_menu_item2:
                msg = new Message();
                msg.arg1= groupIndex;
                msg.arg2= childIndex;
                msg.what= 13;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            case R.id.pulldown_menu_item3:
                msg = new Message();
                msg.arg1= groupIndex;
                msg.arg2= childIndex;
                msg.what= 14;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            case R.id.pulldown_menu_item4:
                msg = new Message();
                msg.arg1= groupIndex;
                msg.arg2= childIndex;
                msg.what= 15;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            case R.id.pulldown_menu_delete:
                msg=new Message();
                msg.what=11;
                msg.arg1 = groupIndex;
                msg.arg2 = childIndex;
                handler.sendMessage(msg);
                popupWindow.dismiss();
                break;
            // Clicks from any other view are ignored; only the five layouts bound in
            // bindClickListeners are wired to this method.
            default:
                break;
        }
    }
}
