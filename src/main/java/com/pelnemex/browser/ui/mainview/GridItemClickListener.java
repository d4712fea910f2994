/*
 * Opens a tapped shortcut. The shortcut's icon string is sent to the owner's callback handler as
 * message 135, and then the shortcut panel is closed.
 */
package com.pelnemex.browser.ui.mainview;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.model.MainAppItem;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final MainViewLayout owner;
    GridItemClickListener(MainViewLayout mainViewLayout) {
        this.owner=mainViewLayout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.i("MainViewLayout","gridview OnItemClick");
        // page grids carry the id 1000 + page index, eight apps per page
        String icon=((MainAppItem)owner.apps.get(position + (parent.getId() - 1000) * 8)).getIcon();
        Message message=new Message();
        message.what=135;
        message.obj=icon;
        owner.callbackHandler.sendMessage(message);
        owner.hideBottomPanel();
    }
}
