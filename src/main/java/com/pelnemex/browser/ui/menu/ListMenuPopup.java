/*
 * Builds a drop-down popup that lists search engine names with icons and shows it under an anchor
 * view. The constructor inflates the layout, wraps it in a UUPopupWindow, loads the animations and
 * binds a MenuAdapter. Row clicks go to ListMenuItemClickListener and key presses to
 * ListMenuKeyListener, and both reach back into the package-visible adapter, popupWindow and
 * itemListener fields. Callers set any listeners before calling showBelow, which applies
 * night-mode styling, attaches the dismiss listener and starts the enter animation.
 */
package com.pelnemex.browser.ui.menu;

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
import com.pelnemex.browser.model.SearchEngines;
import com.pelnemex.browser.util.AppPreferences;

public class ListMenuPopup {

    private View contentView;
    private RelativeLayout rootLayout;
    private ListView listView;
    MenuAdapter adapter;

    private Animation enterAnimation;
    private Animation exitAnimation;
    UUPopupWindow popupWindow;

    private PopupDismissListener listener;

    private Context context;
    private LayoutInflater inflater;

    ItemSelectListener itemListener;

    public ListMenuPopup (Context context) {
        this.context = context;
        initViews();
        popupWindow = new UUPopupWindow (contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        loadAnimations();
        bindAdapter();

        // The content view must be able to take focus so that its key listener receives Menu and
        // Back presses while the popup is up.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new ListMenuKeyListener(this));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setExitAnimation (contentView, exitAnimation);
        popupWindow.setFocusable (true);
        popupWindow.update ();
        popupWindow.setOutsideTouchable (false);
    }

    public void setListener (PopupDismissListener listener) {
        this.listener = listener;
    }

    public void setItemListener (ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    private void bindAdapter () {
        // Row labels come from the search_engines string array and are passed together with the
        // normal and selected icon id arrays from SearchEngines.
        adapter = new MenuAdapter(context,
                context.getResources().getStringArray(R.array.search_engines),
                SearchEngines.iconIds, SearchEngines.selectedIconIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListMenuItemClickListener(this));
    }

    private void initViews () {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate (R.layout.popup_list_menu, null);
        rootLayout = (RelativeLayout) contentView.findViewById (R.id.pulldown_layout);
        listView = (ListView)contentView.findViewById (R.id.list);
    }

    private void loadAnimations () {
        enterAnimation = AnimationUtils
                .loadAnimation(context, R.anim.pulldownmenu_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.pulldownmenu_exit);
    }

    public void showBelow (View mParent) {
        boolean isNightMode = AppPreferences.isNightMode(context);
        if(isNightMode){
            GlobalApplication.setBottomBarVisible(context, rootLayout,true);
        }else{
            GlobalApplication.setBottomBarVisible(context,rootLayout,false);
        }
        // The dismiss listener reaches the window only here, so setListener has to be called
        // before showBelow to take effect for that showing.
        if (listener!=null)
            popupWindow.setDismissListener(listener);

        // The offsets place the popup 10 px left of and 10 px below the anchor's bottom-left
        // corner.
        popupWindow.showAsDropDown(mParent,-10,10);
        contentView.startAnimation(enterAnimation);
    }

}
