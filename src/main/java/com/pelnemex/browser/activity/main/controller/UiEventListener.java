/*
 * Dispatches result callbacks to the controller by type code: type 1 loads the data as a URL, type
 * 3 passes the call to the view's own callback, and type 8 sets tabChanged; other types are
 * ignored.
 */
package com.pelnemex.browser.activity.main.controller;

import com.pelnemex.browser.activity.main.callback.ResultCallback;

class UiEventListener implements ResultCallback {
    final MainController controller;

    UiEventListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int type, Object data) {
        switch (type) {
            case 1: {
                String mGoUrl;
                // A null payload becomes an empty string rather than the text "null".
                if (data == null) {
                    mGoUrl = "";
                } else {
                    mGoUrl = data.toString();
                }

                controller.loadUrlDelayed(mGoUrl);
                break;
            }
            case 3: {
                controller.view.getCallBackInterface().onResult(type, data);
                break;
            }
            case 8: {
                controller.tabChanged = true;
                break;
            }
        }
    }
}
