/*
 * Builds a small translucent two-action popup that reports taps to a Handler as messages carrying
 * the caller's position. The constructor inflates the layout, wraps it in a fixed 200 by 80 dp
 * UUPopupWindow, loads animations, and wires clicks and a key listener; show() places it near an
 * anchor view, below its title bar when one is found. A dismiss listener set through setListener
 * takes effect at the next show().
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
import com.pelnemex.browser.util.ViewUtils;

public class SmallMenu implements View.OnClickListener {

	/** Context to access resources with */
	private Context context;
	/** Menu inflater */
	private LayoutInflater inflater;
	/** The main view of the PopUpMenu */
	private View contentView;
	/** The resizable main view */
	private LinearLayout rootLayout;
	/**
	 * Bound to the action_eight row; a tap posts what 1.
	 */
	private LinearLayout actionOneLayout;
	/**
	 * Bound to the action_five row; a tap posts what 2.
	 */
	private LinearLayout actionTwoLayout;

	UUPopupWindow popupWindow;
	/** The animation to show the menu */
	private Animation inAnimation;
	/** The animation to hide the menu */
	private Animation outAnimation;
	/** Listener notified the popup has been dismissed */
	private PopupDismissListener listener;

	Handler handler;
	/**
	 * Sent unchanged as arg1 with both messages.
	 */
	int position;

	public SmallMenu(Context context, Handler handler, int position) {
		super();
		this.context = context;
		this.handler = handler;
		this.position = position;
		findViews();
		popupWindow = new UUPopupWindow(contentView, StringUtils.dipToPx(
				context, 200), StringUtils.dipToPx(context, 80));
		loadAnimations();
		bindClickListeners();
		contentView.setFocusableInTouchMode(true);
		contentView.setAlpha(0.8f);
		contentView.setOnKeyListener(new SmallMenuKeyListener(this));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setExitAnimation(contentView, outAnimation);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOutsideTouchable(false);
	}
	
	/**
	 * Lets callers close the popup without going through a row tap.
	 */
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * Stored only; the window receives it in show(), so it must be set before show() to take
	 * effect.
	 */
	public void setListener(PopupDismissListener listener) {
		this.listener = listener;
	}

	private void bindClickListeners() {
		actionTwoLayout.setOnClickListener(this);
		actionOneLayout.setOnClickListener(this);
	}

	private void findViews() {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.layout_small_popup, null);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.popup_root);
		actionOneLayout = (LinearLayout) contentView.findViewById(R.id.action_eight);
		actionTwoLayout = (LinearLayout) contentView.findViewById(R.id.action_five);
	}

	private void loadAnimations() {
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_out);
	}

	public void show(View mParent) {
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
        int x = StringUtils.dipToPx(context, 35);
        // y defaults to 20 dp but becomes the title bar's height when mParent contains
        // R.id.layout_title_bar; a bar not yet laid out has height 0.
        View top = mParent.findViewById(R.id.layout_title_bar);
        int y = StringUtils.dipToPx(context, 20);
        if(top != null){
        	y = top.getHeight();
        }
        Log.e("mParent", aa[0]+"/"+aa[1]);
        // The test uses StringUtils.dipToPx(80) and the clamped y uses ViewUtils.dpToPx(80).
        // Example: if y is 150, 80 dp converts to 240 and the screen is 1920 px, an anchor top of
        // 1000 gives 1150, below 1680, so y is 1150; an anchor top of 1600 gives 1750, so y is
        // clamped to 1680.
        if(aa[1] + y < AppState.screenHeight - StringUtils.dipToPx(context, 80)){
        	popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, aa[0]+x, aa[1]+y);
        }else{
        	popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, aa[0]+x, AppState.screenHeight - ViewUtils.dpToPx(context, 80));
        }
        contentView.startAnimation(inAnimation);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.action_five:
			// Both rows send arg1 = position; only what differs.
			Message message = new Message();
			message.arg1 = position;
			message.what = 2;
			handler.sendMessage(message);
			popupWindow.dismiss();
			break;
		case R.id.action_eight:
			Message meseage8 = new Message();
			meseage8.arg1 = position;
			meseage8.what = 1;
			handler.sendMessage(meseage8);
			popupWindow.dismiss();
			break;
		default:break;
		}
	}
}
