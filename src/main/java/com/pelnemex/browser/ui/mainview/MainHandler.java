/*
 * Runs the shortcut panel's deferred and menu-driven actions on the main thread. Message 0 plays
 * the opening slide. Messages 11 to 16 act on one app, whose place in the owner's apps list is
 * arg1 + arg2 * 8: arg1 is the position in a page and arg2 is the page index given to the popup in
 * showPopupMenu. Actions that change the list also update the database, then rebuild the pages.
 */
package com.pelnemex.browser.ui.mainview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialogs.AddBookmarkDialog;
import com.pelnemex.browser.util.StringUtils;
import com.pelnemex.browser.util.ViewUtils;

class MainHandler extends Handler {
    final MainViewLayout owner;
    MainHandler(MainViewLayout mainViewLayout,Looper looper) {
        super(looper);
        this.owner=mainViewLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by buildLayout 200 ms after the views are added, so the heights read here are
            // already laid out.
            case 0:
                // In compact layout the panel sits at the bottom behind the top image, so the top
                // image slides up far enough to uncover it and the bottom strip is hidden.
                if (owner.isCompact()){
                    Log.i("MainViewLayout","is Not Normal");
                    TranslateAnimation animation = owner.createSlideAnimation(0.0F, 0.0F, 0.0F,-owner.topImageView.getBottom()+owner.viewPagerContainer.getHeight());
                    owner.topImageView.startAnimation(animation);
                    owner.bottomImageView.setVisibility(View.GONE);

                }
                else{
                    Log.i("MainViewLayout","is Normal");
                    Log.i("MainViewLayout","vp_layout.getHeight():"+owner.viewPagerContainer.getHeight());
                    // Otherwise the bottom strip slides down by the container height minus the
                    // handle height plus 25 dp, which opens a gap where the panel shows;
                    // hideBottomPanel slides it back by the same amount.
                    TranslateAnimation animation = owner.createSlideAnimation(0.0F, 0.0F, 0.0F, owner.viewPagerContainer.getHeight()-owner.context.getResources().getDimension(R.dimen.folder_handle_height)+ ViewUtils.dpToPx(owner.context,25));
                    owner.bottomImageView.startAnimation(animation);

                }
                break;
            // Index example: arg1 2 on page arg2 1 selects apps entry 10.
            case 11:
                // Shares the share-text resource followed by the app's icon string.
                StringUtils.shareText(owner.context.getResources().getString(R.string.share_text) + ((MainAppItem)owner.apps.get(msg.arg1 + msg.arg2 * 8)).getIcon(), (Activity)owner.context);
                break;
            // Forwards the app's icon string to the callback handler under the same code 12, then
            // closes the panel.
            case 12:
                Message forward = new Message();
                forward.what=12;
                String icon=((MainAppItem)owner.apps.get(msg.arg1 + msg.arg2 * 8)).getIcon();
                forward.obj=icon;
                owner.callbackHandler.sendMessage(forward);
                owner.hideBottomPanel();
                break;
            case 13:
                // The dialog receives the whole list, the absolute index and this handler.
                AddBookmarkDialog addBookmarkDialog =new AddBookmarkDialog(owner.context,owner.apps,msg.arg1+msg.arg2*8, R.style.PopupDialog_Transparent,owner.animHandler);
                addBookmarkDialog.show();
                break;
            case 14:
                // The database row is removed before the list entry, and the pages are rebuilt so
                // that grid ids and indices match the new list.
                MainAppDao mainAppDao=new MainAppDao(owner.context);
                mainAppDao.removeView((MainAppItem)owner.apps.get(msg.arg1+msg.arg2*8));
                // Removal is by object, so the first list entry equal to this item is the one
                // removed.
                owner.apps.remove(owner.apps.get(msg.arg1 + msg.arg2 * 8));
                owner.buildPages();
                break;
            // Puts a launcher shortcut on the home screen from the app's icon string and title,
            // then closes the panel.
            case 15:
                StringUtils.addShortcut(owner.context, ((MainAppItem)owner.apps.get(msg.arg1+msg.arg2*8)).getIcon(),((MainAppItem)owner.apps.get(msg.arg1+msg.arg2*8)).getTitle());
                owner.hideBottomPanel();
                break;
            // Reads the edited "Name" and "Url" values from the message bundle.
            case 16:
                int position=msg.arg1;
                Bundle data = msg.getData();
                String editName = data.getString("Name");
                String editUrl = data.getString("Url");
                MainAppItem mainAppItem =(MainAppItem)owner.apps.get(position+msg.arg2*8);
                mainAppItem.setTitle(editName);
                mainAppItem.setIcon(editUrl);
                // The stored URL is built from the edited name, while the edited URL goes into the
                // icon field.
                mainAppItem.setUrl(StringUtils.buildUrl(editName));

                MainAppDao mainAppDao1=new MainAppDao(owner.context);
                mainAppDao1.updateView(mainAppItem);

                // Removing the item and inserting it again at the same index keeps the list order,
                // and buildPages then redraws the edited entry.
                owner.apps.remove(owner.apps.get(position+msg.arg2*8));
                owner.apps.add(position+msg.arg2*8,mainAppItem);
                owner.buildPages();
                break;
        }
    }
}
