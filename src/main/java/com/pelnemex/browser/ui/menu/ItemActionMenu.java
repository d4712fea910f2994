/*
 * Builds a translucent item popup whose share and copy rows act directly and whose other rows post
 * messages to the caller's Handler. The constructor inflates the layout, wraps it in a fixed-size
 * UUPopupWindow, loads animations, and wires clicks and a key listener; show() places the window
 * beside an anchor and plays the in animation. Each handled tap dismisses the window after acting.
 */
package com.pelnemex.browser.ui.menu;

import android.app.Activity;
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

/**
 * Item context menu without the "five" action; the "six" action copies to the clipboard.
 */
public class ItemActionMenu implements View.OnClickListener{
	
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
    /**
     * Package-visible so ItemActionMenuKeyListener can check and dismiss it.
     */
    UUPopupWindow popupWindow;
    /**
     * Supplies the icon value and URL for share and copy, and rides as Message.obj on actions 7, 8
     * and 9.
     */
    BrowserItem item;

    /**
     * Must not be null when rows seven, eight or nine are tapped.
     */
    Handler handler;
	
	public ItemActionMenu(Context context, BrowserItem item, Handler handler) {
		super();
		this.context = context;
		this.item = item;
		this.handler = handler;
		// findViews must run first: the window wraps contentView and bindClickListeners needs the
		// row views.
		findViews();
		popupWindow = new UUPopupWindow(contentView, StringUtils.dipToPx(context, 200), StringUtils.dipToPx(context, 250));
		loadAnimations();
		bindClickListeners();
		// Lets the content view take focus so the key listener receives MENU and BACK.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new ItemActionMenuKeyListener(this));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// outAnimation comes from loadAnimations, so that call must stay earlier.
		popupWindow.setExitAnimation(contentView, outAnimation);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOutsideTouchable(false);
	}
	
	private void bindClickListeners() {
		actionSixLayout.setOnClickListener(this);
		actionSevenLayout.setOnClickListener(this);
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
        // The fifth action row and layout_guide1 are hidden; the row also gets no click listener.
        actionFiveLayout.setVisibility(View.GONE);
        (contentView.findViewById(R.id.layout_guide1)).setVisibility(View.GONE);
        actionSevenLayout = (LinearLayout) contentView.findViewById(R.id.action_seven);
        actionSixLayout = (LinearLayout) contentView.findViewById(R.id.action_six);
	}
	
	private void loadAnimations() {
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_out);
	}

	public void show(View mParent){
		// Passes whether night mode is on to setBottomBarVisible for the root layout before every
		// show.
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
        // x is the anchor's left plus 35 dp; y is its top plus 20 dp unless that is not below
        // screenHeight minus the 250 dp popup height, when y becomes that limit. Example: if
        // dipToPx gives 60 for 20 and 750 for 250 on a 1920 px screen, an anchor top of 1000 gives
        // y 1060, but 1200 gives 1260, not below 1170, so y is 1170.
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
			StringUtils.shareLink(context, item.getIcon(), item.getUrl());
			popupWindow.dismiss();
			break;
		case R.id.action_eight:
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
			// Copies the share string resource followed by the item's icon value; context must be
			// an Activity or this cast throws ClassCastException.
			StringUtils.copyToClipboard(context.getResources().getString(R.string.share)+ item.getIcon(), (Activity) context);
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
