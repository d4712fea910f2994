/*
 * Keeps an anchored UUPopupWindow aligned with its anchor while the anchor's view tree scrolls.
 * rememberAnchor registers it. On each scroll it recomputes the drop-down position with the stored
 * offsets and applies the new x and y in a forced update, where -1 keeps the width and height.
 */
package com.pelnemex.browser.ui.menu;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final UUPopupWindow popupWindow;

    PopupScrollListener(UUPopupWindow uuPopupWindow) {
        popupWindow = uuPopupWindow;
    }

    @Override
    public void onScrollChanged() {
        final View anchor = (View) popupWindow.anchorRef.get();
        // Returns when the weakly held anchor has been collected or the popup is not showing.
        if (anchor == null || popupWindow.popupView == null) {
            return;
        }
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWindow.popupView.getLayoutParams();

        boolean aboveAnchor = popupWindow.computeDropDownLayout(anchor, p, popupWindow.anchorOffsetX, popupWindow.anchorOffsetY);
        popupWindow.setAboveAnchor(aboveAnchor);

        popupWindow.update(p.x, p.y, -1, -1, true);
    }

}
