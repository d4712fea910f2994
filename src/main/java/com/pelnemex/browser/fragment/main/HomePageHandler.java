/*
 * Handles home-page grid messages on the main looper, turning each message code into a toast, a
 * dialog, a shortcut, a drag step or a result code forwarded to the fragment's listener. For most
 * codes msg.arg1 is an index into AppDataManager's refreshed list, so it must be in range for that
 * list when the message is handled. The dialogs opened here are given fragment.handler as their
 * target. Codes without a case are ignored.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.MyControlTouchGridView;
import com.pelnemex.browser.ui.dialogs.AddBookmarkDialog;
import com.pelnemex.browser.ui.dialogs.InputDialog;
import com.pelnemex.browser.util.StringUtils;

class HomePageHandler extends Handler {
    final TabHomePageFragment fragment;

    HomePageHandler(TabHomePageFragment fragment,Looper mainLooper){
        super(mainLooper);
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            case 11:
                // The hint text is followed directly by the item's getIcon() value, with no
                // separator.
                StringUtils.showToast(fragment.getActivity().getResources().getString(R.string.group_can_move_hint) + AppDataManager.getInstance().getRefreshedList().get(msg.arg1).getIcon(), fragment.getActivity());
                break;
            case 14:
                // Passes the list item itself, not its index, with result code 4104.
                fragment.listener.onResult(4104, AppDataManager.getInstance().getRefreshedList().get(msg.arg1));
                break;
            case 2:
                // The dialog is prefilled with the item's current title and receives the item
                // index from msg.arg1.
                new InputDialog(fragment.getActivity(), fragment.handler, msg.arg1,
                        AppDataManager.getInstance().getRefreshedList().get(msg.arg1).getTitle(), 1)
                        .show();
                break;
            case 1:
                // Same as case 14, then the grid adapter is told to redraw.
                fragment.listener.onResult(4104, AppDataManager.getInstance().getRefreshedList().get(msg.arg1));
                fragment.appFragment.getAdapter().notifyDataSetChanged();
                break;
            case 13:
                new AddBookmarkDialog(fragment.getActivity(), AppDataManager.getInstance().getRefreshedList(), msg.arg1, R.style.PopupDialog_Transparent, fragment.handler).show();
                break;
            case 3:
                // Repackages the result: arg1 is kept as the item position, the text of msg.obj
                // becomes Name and Url is left empty, so the 4103 receiver sees only those fields.
                String webAddress = msg.obj.toString();
                int mtype = msg.arg1;
                msg = new Message();
                msg.arg1 = mtype;
                Bundle bundle = new Bundle();
                bundle.putString("Name", webAddress);
                bundle.putString("Url", "");
                msg.setData(bundle);
                fragment.listener.onResult(4103, msg);
                break;
            case 12:
                // Uses the text in msg.obj when present; null or empty text falls back to the
                // getIcon() value of the item at arg1.
                if(msg.obj!=null&&!msg.obj.toString().equals(""))
                    fragment.listener.onResult(4101,msg.obj.toString());
                else{
                    fragment.listener.onResult(4101,AppDataManager.getInstance().getRefreshedList().get(msg.arg1).getIcon());
                }
                break;
            case 15:
                StringUtils.createShortcut(fragment.getActivity(), AppDataManager.getInstance().getRefreshedList().get(msg.arg1).getIcon(), AppDataManager.getInstance().getRefreshedList().get(msg.arg1).getTitle());
                break;
            case 16:
                // Forwards the message unchanged as 4103, then makes the grid child at getCount()
                // - 1 visible again if both the grid and that child exist.
                MyControlTouchGridView mGridView = fragment.appFragment.getAppGridView();
                fragment.listener.onResult(4103, msg);
                if (mGridView != null) {
                    View itemView = mGridView.getChildAt(mGridView.getCount()-1);
                    if (itemView != null) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Moves an app to the top level: father id -1 and type one above the current max
            // there, e.g. max 7 gives 8. Message data "w" and "h" give the dragged icon size.
            case 17:
                // The drag state is set even when the app is already in the list; in that case
                // only the list insert, the sizes and dragPosition are skipped.
                fragment. appFragment.dragView = (ImageView) msg.obj;
                int appIndex= msg.arg1;
                fragment.appFragment.isDragging = true;
                fragment.viewPager.noScroll = true;
                // The database row is moved and saved before the in-memory list is checked, so the
                // stored values change even when the list already holds the app.
                MainAppDao dao = new MainAppDao(fragment.getContext());
                MainAppItem app = dao.findById(appIndex);
                app.setFatherId(-1);
                app.setType(dao.getMaxIndex(-1) + 1);
                dao.updateView(app);
                boolean isExits = fragment.containsItem(app);
                if(!isExits){
                    // Inserted before the last entry so that entry stays last. Example: a list of
                    // 5 gets the app at index 4, size becomes 6, and dragPosition is 4.
                    AppDataManager.getInstance().getRefreshedList().add(AppDataManager.getInstance().getRefreshedList().size()-1, app);
                    fragment.appFragment.appAdapter.notifyDataSetChanged();
                    fragment.appFragment.refreshItemRects();
                    data = msg.getData();
                    // w and h read as 0 when the message data lacks them, since Bundle.getInt
                    // returns 0 for a missing key.
                    fragment.appFragment.dragItemWidth = data.getInt("w");
                    fragment.appFragment.dragItemHeight = data.getInt("h");
                    fragment.appFragment.dragPosition = AppDataManager.getInstance().getRefreshedList().size() - 2;
                }
                break;
            case 20:
                fragment.listener.onResult(3,msg.obj);
                break;
            // The Add tile menu's add-a-page and new-folder requests carry an empty string as payload.
            case 132:
                fragment.listener.onResult(4099,"");
                break;
            case 133:
                fragment.listener.onResult(4100,"");
                break;
            case 135:
                // Null or empty text is dropped without forwarding anything.
                if(msg.obj!=null&&!msg.obj.toString().equals(""))
                    fragment.listener.onResult(4102,msg.obj.toString());
                break;
        }
    }

}
