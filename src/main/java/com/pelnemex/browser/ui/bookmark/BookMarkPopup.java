/*
 * Builds a dropdown popup listing the bookmark edit choices from the popup_bookmark_edit string
 * array, and shows it either at screen coordinates or under an anchor view with a slide-in
 * animation. The constructor must inflate the view before it creates the UUPopupWindow and runs
 * setupMenuList, since both use popupView and menuList. A row tap goes to PopupItemClickListener
 * and a released back or menu key to PopupKeyListener; both dismiss the window and clear
 * isShowing, and a tap also highlights the row and passes its position to the listener set here.
 * isShowing is a public flag kept by hand beside the window's own state.
 */
package com.pelnemex.browser.ui.bookmark;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.UUPopupWindow;

public class BookMarkPopup {
    private ListView menuList;
    private Context context;
    private LayoutInflater inflater;
    private View popupView;
    UUPopupWindow popupWindow;
    public boolean isShowing = false;
    BookMarkMenuAdapter menuAdapter;
    private Animation showAnimation;
    private Animation hideAnimation;
    OnFolderSelectedListener itemSelectedListener;
    private PopupDismissListener dismissListener;

    public BookMarkPopup(Context context) {
        this.context = context;
        inflateView();
        popupWindow = new UUPopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadAnimations();
        setupMenuList();
        // Making the content view focusable in touch mode, together with setFocusable on the
        // window, lets PopupKeyListener receive key events while the popup is open.
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new PopupKeyListener(this));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setExitAnimation(popupView, hideAnimation);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Sets the listener for menu picks.
     */
    public void setItemSelectedListener(OnFolderSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * The name the download screen uses for setItemSelectedListener.
     */
    public void setCountListener(OnFolderSelectedListener listener) {
        setItemSelectedListener(listener);
    }

    public void setDismissListener(PopupDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Clears the highlight of the last picked row.
     */
    public void reset() {
        menuAdapter.setSelectedIndex(-1);
        menuAdapter.notifyDataSetChanged();
    }

    private void setupMenuList() {
        menuAdapter = new BookMarkMenuAdapter(context, context.getResources().getStringArray(R.array.popup_bookmark_edit));
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new PopupItemClickListener(this));
        menuList.setSelector(R.drawable.list_item_click);
    }

    private void inflateView() {
        inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.bookmark_edit_pop, null);
        menuList = (ListView) popupView.findViewById(R.id.bookmark_edit_pop_list);
    }

    private void loadAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bookmark_edit_dropdown_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.bookmark_edit_dropdown_out);
    }

    public void showAtLocation(int x, int y) {
        // The dismiss listener is handed to the window at each show rather than in
        // setDismissListener, so a listener set after construction still takes effect on the next
        // show.
        if (dismissListener != null) {
            popupWindow.setDismissListener(dismissListener);
        }
        isShowing = true;
        // The parent only lends its window token, so it must be a view attached to the screen.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), 0, x, y);
        popupView.startAnimation(showAnimation);
    }

    public void hideMenu() {
        // Rows are refreshed before the window closes; the selected index is kept, so reset must
        // be called to clear the highlight.
        menuAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
        isShowing = false;
    }

    public void showBelow(View view) {
        if (dismissListener != null) {
            popupWindow.setDismissListener(dismissListener);
        }
        // Both offsets come from dimension resources, truncated to whole pixels, and are passed as
        // x then y to showAsDropDown.
        int y = (int) context.getResources().getDimension(R.dimen.bookmark_popup_offset_y);
        int x = (int) context.getResources().getDimension(R.dimen.bookmark_popup_offset_x);
        isShowing = true;
        popupWindow.showAsDropDown(view, x, y);
        popupView.startAnimation(showAnimation);
    }
}
