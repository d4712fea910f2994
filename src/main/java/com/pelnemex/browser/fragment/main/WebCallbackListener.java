/*
 * Dispatches result codes from a tab's child views to the activity's main controller, to
 * TabFragment methods or on to the tab listener. Each code expects its own obj type: a Message for
 * 2 and 4103, a Bundle for 4, a non-null Boolean for 4098 and 9, a MainAppItem for 4104, and text
 * from toString for 4101 and 4102. Codes without a case are ignored.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.FixedWebView;

class WebCallbackListener implements ResultCallback {
    final TabFragment fragment;

    WebCallbackListener(TabFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResult(int type, Object obj) {
        Bundle data;
        boolean fullscreen;
        String original;
        String title;
        String urlOnPage;

        switch (type) {
            case 4105:
                Log.i("TabFragment", "CALLBACK_TYPE_GOVOICE");
                fragment.activity.getMainController().gotoVoiceSearch();
                break;
            case 4112:
                Log.i("TabFragment", "CALLBACK_TYPE_GOCAMERA");
                fragment.activity.getMainController().gotoCamera();
                break;
            // Creates the web view for a new window: a new tab is opened, the current tab is taken
            // as siblingTab, and a fresh FixedWebView is handed back through the WebViewTransport
            // in message.obj before sendToTarget delivers it.
            case 2:
                Message message = (Message)obj;
                fragment.activity.getMainController().openTab("", 1);
                fragment.siblingTab = fragment.activity.getMainController().getTabs().getCurrentTab();
                Log.i("TabFragment", "WEB_CALLBACK_TYPE_CREATE_VIEW0");
                if (fragment.siblingTab != null) {
                    Log.i("TabFragment", "WEB_CALLBACK_TYPE_CREATE_VIEW1");
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                    fragment.webView = new FixedWebView(fragment.activity);
                    transport.setWebView(fragment.webView);
                    message.sendToTarget();
                    Log.i("TabFragment", "WEB_CALLBACK_TYPE_CREATE_VIEW2");
                    // Attaching the view to the new tab waits 300 ms on the fragment's handler.
                    // When no current tab is found, the message is never sent.
                    fragment.handler.postDelayed(new WebViewAttachTask(this), 300);
                }
                break;
            case 4099:
                fragment.activity.getMainController().openAddMainApp();
                break;
            case 4100:
                fragment.activity.getMainController().requestStoragePermission();
                break;
            case 4:
                data = (Bundle)obj;
                // Missing keys read as empty strings.
                original = data.getString("Original", "");
                title = data.getString("Title", "");
                urlOnPage = data.getString("Url", "");
                fragment.activity.getMainController().saveWebIcon(original, title, urlOnPage);
                break;
            case 6:
                fragment.reloadPage();
                break;
            case 17:
                fragment.resetLastState();
                break;
            case 4098:
                boolean loading = (Boolean)obj;
                fragment.notifyActivity(loading);
                break;
            case 4101:
                fragment.activity.getMainController().switchToUrlTab(obj.toString(), true);
                break;
            case 4102:
                fragment.openBrowserView(obj.toString());
                break;
            case 20:
                // Codes 20 and 4114 both reach the tab listener as code 3, with obj unchanged.
                fragment.tabListener.onResult(3, obj);
                break;
            case 9:
                fullscreen = (Boolean)obj;
                fragment.activity.setBottomViewVisible(fullscreen);
                break;
            case 4103:
                // Reads the position from arg1 and Name and Url from the data bundle, the layout
                // HomePageHandler builds for its code 3.
                Message msg = (Message)obj;
                int position = msg.arg1;
                Bundle bundle = msg.getData();
                String mTitle = bundle.getString("Name");
                String mUrl = bundle.getString("Url");
                fragment.activity.getMainController().updateMainApp(position, mTitle, mUrl);
                break;
            case 4114:
                fragment.tabListener.onResult(3, obj);
                break;
            case 4104:
                fragment.activity.getMainController().deleteMainApp((MainAppItem)obj);
                break;
        }
    }
}
