/*
 * Validates a title typed into an input dialog and, if it is non-empty, stores it through
 * MainAppDao as a new item with an empty icon and index 2. It reports the outcome with a toast,
 * refreshes the shared AppDataManager data after a successful store, and returns whether the
 * dialog input was accepted.
 */
package com.pelnemex.browser.activity.main.controller;

import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialog.ValidatedInputCallback;
import com.pelnemex.browser.util.StringUtils;

class AddBookmarkListener implements ValidatedInputCallback {
    final MainController controller;

    AddBookmarkListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInputValidate(String title) {
        boolean isOk = false;
        if (title != null && !title.equals("")) {
            MainAppDao mainAppDao = new MainAppDao(controller.activity);
            MainAppItem mainAppItem = new MainAppItem();
            mainAppItem.setTitle(title);
            mainAppItem.setIcon("");
            mainAppItem.setIndex(2);
            // addView returns a string, and only a numeric value above zero, such as "5", counts
            // as success; "0", "-1" or non-numeric text go to the failure toast.
            String result = mainAppDao.addView(mainAppItem);
            if (StringUtils.isNumeric(result) && Integer.valueOf(result) > 0) {
                Toast.makeText(controller.activity, R.string.hotspot_add_success, Toast.LENGTH_SHORT).show();
                // 添加成功
                AppDataManager.getInstance().refresh();
                isOk = true;
            } else {
                // 添加失败
                Toast.makeText(controller.activity, R.string.hotspot_error_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(controller.activity, R.string.tip_network_fail, Toast.LENGTH_SHORT).show();
        }

        return isOk;
    }

    @Override
    public void onInputConfirm(String title) {

    }
}
