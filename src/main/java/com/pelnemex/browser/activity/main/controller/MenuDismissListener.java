/*
 * When the popup menu is dismissed, clears the selected state of the menu button in the
 * controller's view.
 */
package com.pelnemex.browser.activity.main.controller;

import com.pelnemex.browser.ui.menu.PopupDismissListener;

class MenuDismissListener implements PopupDismissListener {
    final MainController controller;

    MenuDismissListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        this.controller.view.setMenuBtnSelect(false);
    }
}
