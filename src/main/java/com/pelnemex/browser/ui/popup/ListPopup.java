/*
 * Builds a dropdown popup that lists the given strings. The constructor inflates list_menu, wraps
 * it in a wrap-content UUPopupWindow, loads the enter and exit animations, and binds the adapter
 * and the row-click listener. Picking a row dismisses the popup and reports the position to the
 * listener passed to setListener. show() applies the night-mode bottom bar setting, then drops the
 * popup from the anchor and plays the enter animation.
 */
package com.pelnemex.browser.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.StringArrayAdapter;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.UUPopupWindow;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.ViewUtils;

public class ListPopup {
	
	Context context;
	private LayoutInflater inflater;
	private RelativeLayout root;
	
	private View contentView;
	
	private PopupDismissListener menu;
	UUPopupWindow popup;
	
	private String[] items;
	private ListView listView;
	StringArrayAdapter adapter;
	
	private Animation inAnimation;
	private Animation outAnimation;
	
	OnItemSelectedListener listener;
	
	/**
	 * initViews must run before the window is built, because the window wraps contentView and
	 * initList needs listView from it.
	 */
	public ListPopup(Context context, String[] items){
		this.context = context;
		this.items = items;
		
		initViews();
		
		popup = new UUPopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		
		initAnimations();
		initList();
		
		// Being focusable in touch mode lets contentView receive key events, so
		// ListPopupKeyListener can close the popup on back or menu.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new ListPopupKeyListener(this));
		
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setExitAnimation(contentView, outAnimation);
		popup.setFocusable(true);
		popup.update();
		popup.setOutsideTouchable(false);
	}
	
	public void setListener(OnItemSelectedListener listener){
		this.listener = listener;
	}
	
	private void initList(){
		adapter = new StringArrayAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListPopupItemClickListener(this));
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.list_menu, null);		
		
		root = (RelativeLayout)contentView.findViewById(R.id.popup_menu_content);
		
		listView = (ListView)contentView.findViewById(R.id.list_menu_list);
	}	
	
	private void initAnimations(){
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_contenter_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_contenter_out);
	}
	
	public void show(View anchor)
	{	
		if(AppPreferences.isNightMode(context)){
			GlobalApplication.setBottomBarVisible(context, root, true);
		} else {
			GlobalApplication.setBottomBarVisible(context, root, false);
		}
		
    	// The dismiss listener is attached only when menu has been set.
    	if(menu != null){
    		popup.setDismissListener(menu);
    	}
        // The offsets move the popup 160 dp right and 15 dp up from the anchor's bottom-left
        // corner, converted to pixels for the screen density.
        popup.showAsDropDown(anchor, ViewUtils.dpToPx(context, 160), -ViewUtils.dpToPx(context, 15));
        
        contentView.startAnimation(inAnimation);
	}
}
