/*
 * Shows a string list as a drop-down popup and reports the tapped position. The constructor
 * inflates the layout, wraps it in a wrap-content UUPopupWindow, and binds a ListPopupAdapter
 * seeded with the initial index; ListPopupItemClickListener then updates the adapter, dismisses
 * the window and calls the OnSelectionListener. The selection listener can be set any time before
 * a tap, since it is read at click time.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppPreferences;

public class ListPopupMenu {
	
	/**
	 * Package-visible so ListPopupKeyListener and ListPopupItemClickListener can dismiss it.
	 */
	UUPopupWindow popupWindow;
	/**
	 * Holds the live selection; ListPopupItemClickListener updates it on each tap.
	 */
	ListPopupAdapter adapter;
	/** Context to access resources with */
    private Context context;
    /** Menu inflater */
    private LayoutInflater inflater;
    /** The main view of the PopUpMenu */
    private View contentView;
    /** The resizable main view */
    private RelativeLayout rootLayout;
    /** ListView showing menu entries */
    private ListView listView;
    /** Listener notified when a selection has been made */
    OnSelectionListener selectionListener;
    /** The entry strings for the list view */
    private String[] items;
    /** Listener notified the popup has been dismissed */
    private PopupDismissListener dismissListener;
    /** The animation to show the menu */
    private Animation inAnimation;
    /** The animation to hide the menu */
    private Animation outAnimation;
    /** The initially selected menu entry */
    private int selectedIndex;
    
    /**
     * Reads the adapter rather than the selectedIndex field, so it reflects the last tap, not just
     * the constructor index.
     */
    public int getSelectedIndex() {
		return adapter.getSelectedIndex();
	}

	public ListPopupMenu(Context context, String[] items, int index) {
    	this.context = context;
    	this.items = items;
    	this.selectedIndex = index;
    	// findViews must run before the window is built and before setupList, which needs
    	// listView.
    	findViews();
    	popupWindow = new UUPopupWindow(contentView, LayoutParams.WRAP_CONTENT, 
    			LayoutParams.WRAP_CONTENT);
	    loadAnimations();
		// Must come after findViews; the adapter is created here from items and the initial index.
		setupList();
		contentView.setFocusableInTouchMode(true);
	    contentView.setOnKeyListener(new ListPopupKeyListener(this));
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    popupWindow.setExitAnimation(contentView, outAnimation);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOutsideTouchable(false);
    }
    
    public void setSelectionListener(OnSelectionListener listener) {
    	selectionListener = listener;
    }
    
    private void setupList() {
    	adapter = new ListPopupAdapter(context, items, selectedIndex);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new ListPopupItemClickListener(this));
	    listView.setSelector(R.drawable.list_menu_selector);
    }

    private void findViews() {
    	inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_list_popup, null);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.popup_root);
        listView = (ListView) contentView.findViewById(R.id.listview);
    }
    
    private void loadAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action_out);
    }
    
    public void show(View mParent) {
    	// Passes the night-mode flag to setBottomBarVisible for the root layout on each show.
    	if(AppPreferences.isNightMode(context)){
			GlobalApplication.setBottomBarVisible(context, rootLayout, true);
		}else{
			GlobalApplication.setBottomBarVisible(context, rootLayout, false);
		}
    	if (dismissListener != null){
    		popupWindow.setDismissListener(dismissListener);
    	}
		// Drops the popup below the anchor, shifted right by the title_button_width dimension and
		// with no vertical offset.
		popupWindow.showAsDropDown(mParent, (int) context.getResources().getDimension(R.dimen.title_button_width), 0);
		contentView.startAnimation(inAnimation);
    }
}
