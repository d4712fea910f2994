/*
 * Turns integer result codes from the input box, the nav screen and the tabs into actions on
 * BrowserMainView and its controller, using the view's fields directly. Code 1 loads a URL, 2
 * hides the input, 3 shows it with a query, 4 switches tab, 5 sets the index and opens a URL tab,
 * 6 leaves the nav screen, 7 removes a tab, and 4101 opens a URL in a tab. Any other code is
 * ignored.
 */
package com.pelnemex.browser.activity.main.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.StringUtils;

class CallbackDispatcher implements ResultCallback {

    final BrowserMainView mainView;

    CallbackDispatcher(BrowserMainView browserMainView) {
        super();
        this.mainView = browserMainView;
    }

    /**
     * For code 1, a null or empty obj shows a "no URL" toast instead of loading. Codes 4 and 7 act
     * only when obj's text is numeric, such as the Integer index that NavScreenView sends. Code
     * 4101 calls toString on obj, so it needs a non-null obj.
     */
    public void onResult(int resultCode, Object obj) {
        switch (resultCode) {
            case 1:
                if (obj != null && !obj.toString().equals("")) {
                    AppLogger.infoTagged("MainUI", "CallbackInterface.GOTOBROWSER 跳转url：" + obj.toString());
                    mainView.controller.loadUrlDelayed(obj.toString());
                    mainView.inputContainer.setVisibility(View.GONE);
                    mainView.inputFragment.hideKeyboard();
                } else {
                    Toast.makeText(mainView.getContext(), R.string.toast_no_url, Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                Log.i("MainUI", "CallbackInterface.INPUTVIEW_DISMISS 隐藏inputview");
                mainView.inputContainer.setVisibility(View.GONE);
                mainView.inputFragment.hideKeyboard();
                return;
            case 3:
                Log.i("MainUI", "CallbackInterface.INPUTVIEW_SHOW 显示inputview");
                mainView.inputContainer.setVisibility(View.VISIBLE);
                mainView.inputFragment.setQueryText(obj == null ? "" : obj.toString());
                mainView.controller.updateUiFlags();
                return;
            case 4:
                if (obj != null && obj.toString() != null && StringUtils.isNumeric(obj.toString())) {
                    int intValue = Integer.valueOf(obj.toString());
                    mainView.controller.switchToTab(intValue);
                }
                return;
            case 5:
                // A non-numeric obj keeps the current index, but the tab container is still
                // cleared and a URL tab is still opened.
                if (obj != null && StringUtils.isNumeric(obj.toString())) {
                    mainView.controller.getTabs().setCurrentIndex(Integer.valueOf(obj.toString()));
                }
                mainView.tabContainer.removeAllViews();
                mainView.controller.switchToUrlTab(null, true);
                return;
            case 6:
                mainView.toggleNavScreen(false);
                mainView.currentTab.startSlideAnimation();
                // Setting the bar to GONE makes the next show call play the slide-in again,
                // because that call only animates a bar that is not visible.
                mainView.bottomBar.setVisibility(View.GONE);
                mainView.setBottomViewShowOrHide(true);
                return;
            case 7:
                if (obj != null && obj.toString() != null && StringUtils.isNumeric(obj.toString())) {
                    int intValue = Integer.valueOf(obj.toString());
                    mainView.controller.removeTab(intValue);
                }
                return;
            case 4101:
                mainView.controller.switchToUrlTab(obj.toString(), true);
                // Goes back through the view's callback so the input is hidden by the same code-2
                // path.
                mainView.callback.onResult(2, obj);
                return;
        }
    }
}
