/*
 * Builds a translucent context popup for a list item with six action rows: share acts directly,
 * the rest post messages to the caller's Handler. The constructor inflates the layout, wraps it in
 * a fixed-size UUPopupWindow, loads animations, and wires clicks and a key listener; show()
 * positions it beside an anchor and plays the in animation. Each handled tap dismisses the popup
 * after acting.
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
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

public class ItemContextMenu implements View.OnClickListener{
	
    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    private LinearLayout shareLayout;
    private LinearLayout actionNineLayout;
    private LinearLayout actionEightLayout;
    private LinearLayout actionFiveLayout;
    private LinearLayout actionSevenLayout;
    private LinearLayout actionSixLayout;
    /** The resizable main view */
    private LinearLayout rootLayout;
    private Animation inAnimation;
    private Animation outAnimation;
    private PopupDismissListener listener;
    UUPopupWindow popupWindow;
    /**
     * Sent as Message.obj for actions 6, 7, 8 and 9 and used by share.
     */
    BrowserItem item;
    /**
     * The item's list position, sent as arg1 only with the what 5 message.
     */
    int position;

    /**
     * Must not be null when any row but share is tapped.
     */
    Handler handler;
	
	public ItemContextMenu(Context context, BrowserItem item, int position, Handler handler) {
		super();
		this.context = context;
		this.item = item;
		this.position = position;
		this.handler = handler;
		// Order matters: findViews creates contentView before the popup wraps it, and
		// loadAnimations supplies outAnimation to setExitAnimation.
		findViews();
		popupWindow = new UUPopupWindow(contentView, StringUtils.dipToPx(context, 200), StringUtils.dipToPx(context, 250));
		loadAnimations();
		bindClickListeners();
		// Lets the content view take focus so ItemContextMenuKeyListener receives MENU and BACK.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new ItemContextMenuKeyListener(this));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setExitAnimation(contentView, outAnimation);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOutsideTouchable(false);
	}
	
	private void bindClickListeners() {
		actionSixLayout.setOnClickListener(this);
		actionSevenLayout.setOnClickListener(this);
		actionFiveLayout.setOnClickListener(this);
		actionEightLayout.setOnClickListener(this);
		actionNineLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	private void findViews(){
		inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_item_context_menu, null);
        contentView.setAlpha(0.8f);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.popup_root);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.action_share);
        actionNineLayout = (LinearLayout) contentView.findViewById(R.id.action_nine);
        actionEightLayout = (LinearLayout) contentView.findViewById(R.id.action_eight);
        actionFiveLayout = (LinearLayout) contentView.findViewById(R.id.action_five);
        actionSevenLayout = (LinearLayout) contentView.findViewById(R.id.action_seven);
        actionSixLayout = (LinearLayout) contentView.findViewById(R.id.action_six);
	}
	
	private void loadAnimations() {
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_out);
	}

	public void show(View mParent){
		// Passes the night-mode flag to setBottomBarVisible for the root layout on each show.
		if(AppPreferences.isNightMode(context)){
			GlobalApplication.setBottomBarVisible(context, rootLayout, true);
		}else{
			GlobalApplication.setBottomBarVisible(context, rootLayout, false);
		}
        if (listener != null){
            popupWindow.setDismissListener(listener);
        }
        int[] aa = new int[2];
        mParent.getLocationOnScreen(aa);
        Log.e("mParent", aa[0]+"/"+aa[1]);
        // Same placement as ItemActionMenu: x is the anchor's left plus 35 dp; y is its top plus
        // 20 dp unless that is not below screenHeight minus 250 dp, when y becomes that limit.
        // Example: with dipToPx giving 60 and 750 on a 1920 px screen, an anchor top of 500 gives
        // y 560, while 1150 gives 1210, so y is 1170.
        if(aa[1] + StringUtils.dipToPx(context, 20) < AppState.screenHeight - StringUtils.dipToPx(context, 250)){
        	Log.e("(aa[1] + Util.dipTopx(mContext, 20)", (aa[1] + StringUtils.dipToPx(context, 20))+"/"+(AppState.screenHeight - StringUtils.dipToPx(context, 250)));
        	popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, aa[0]+StringUtils.dipToPx(context, 35), aa[1]+StringUtils.dipToPx(context, 20));
        }else{
        	Log.e("else",AppState.screenHeight - StringUtils.dipToPx(context, 250)+"");
        	popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, aa[0]+StringUtils.dipToPx(context, 35), AppState.screenHeight - StringUtils.dipToPx(context, 250));
        }
        contentView.startAnimation(inAnimation);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.action_share:
			// Share needs no handler; it passes the item's icon value and URL to
			// StringUtils.shareLink.
			StringUtils.shareLink(context, item.getIcon(), item.getUrl());
			popupWindow.dismiss();
			break;
		case R.id.action_eight:
			// Messages 6, 7, 8 and 9 carry the item itself as obj.
			Message meseage2 = new Message();
			meseage2.what = 8;
			meseage2.obj = item;
			handler.sendMessage(meseage2);
			popupWindow.dismiss();
			break;
		case R.id.action_nine:
			Message meseage3 = new Message();
			meseage3.what = 9;
			meseage3.obj = item;
			handler.sendMessage(meseage3);
			popupWindow.dismiss();
			break;
		case R.id.action_six:
			Message meseage6 = new Message();
			meseage6.what = 6;
			meseage6.obj = item;
			handler.sendMessage(meseage6);
			popupWindow.dismiss();
			break;
		case R.id.action_five:
			// Action five posts what 5 with the position in arg1 and no obj, so the handler must
			// look the item up by position.
			Message meseage1 = new Message();
			meseage1.what = 5;
			meseage1.arg1 = position;
			handler.sendMessage(meseage1);
			popupWindow.dismiss();
			break;
		case R.id.action_seven:
			Message meseage7 = new Message();
			meseage7.what = 7;
			meseage7.obj = item;
			handler.sendMessage(meseage7);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
