/*
 * Tests the web page side of a tab on a freshly launched activity with one page opened.
 * Robolectric's WebView loads nothing, so each test calls the WebViewClient and WebChromeClient
 * that the tab installed directly. It then checks what the activity does: the load-state control,
 * the title, history rows, the error page, toolbar navigation, JavaScript and permission dialogs,
 * other-app links, SSL errors and fullscreen video. Dialog answers are caught by small callback
 * objects that append to a list, so one string comparison checks both the answers and their order.
 */
package com.pelnemex.browser.fragment;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.ui.searchmodelview.MySearch_Cancel_Refresh_imgview;
import com.pelnemex.browser.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The web page of a tab, started from the launcher: load states, errors, dialogs, history. */
@RunWith(RobolectricTestRunner.class)
public class TabWebPageTest {
    private MainFragmentActivity activity;
    private TabFragment tab;
    private FixedWebView web;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        activity = TabHomePageTest.launch();
        tab = activity.getMainController().getTabs().getCurrentTab();
        open("http://pages.example/a");
    }

    private void open(String url) {
        tab.openBrowserView(url);
        idle(100);
        // The WebView is read again from the tab after each open, and both clients from its
        // shadow, so callbacks go to the handlers now installed on it.
        web = tab.getWebView();
        client = shadowOf(web).getWebViewClient();
        chrome = shadowOf(web).getWebChromeClient();
        // The shadow records the last loadUrl, so this proves openBrowserView passed the address
        // through unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loadStatesTitleHistoryAndFavicon() {
        String url = "http://pages.example/a";
        client.onPageStarted(web, url, null);
        idle(50);
        MySearch_Cancel_Refresh_imgview stopRefresh = activity.findViewById(R.id.titlebar_stop_refresh);
        // The control's type is 1 while the page is loading and changes to 2 once progress is 100
        // and the page has finished.
        assertEquals(1, stopRefresh.getType());
        chrome.onReceivedTitle(web, "Page A");
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        idle(50);
        assertEquals(2, stopRefresh.getType());
        assertEquals("Page A", ((TextView) activity.findViewById(R.id.titleview_title)).getText().toString());
        assertTrue(web.isShown());

        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        chrome.onReceivedIcon(web, icon);
        // When the icon arrives, history holds exactly one row: getUrl has the title, getIcon the
        // page address and getName the path of a file that exists on disk.
        List<BrowserItem> rows = new HistoryDao(activity).findAll(HistoryDao.ORDER_BY_TIME);
        assertEquals(1, rows.size());
        assertEquals("Page A", rows.get(0).getUrl());
        assertEquals(url, rows.get(0).getIcon());
        assertTrue(new File(rows.get(0).getName()).isFile());

        // With stealth mode on, a new title adds no row, so the count stays at one.
        AppPreferences.setStealthMode(activity, true);
        chrome.onReceivedTitle(web, "Page A again");
        assertEquals(1, new HistoryDao(activity).findAll(HistoryDao.ORDER_BY_TIME).size());
    }

    @Test
    public void failedLoadShowsErrorPageWhoseButtonReloads() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the tab shows its error page, whose refresh
        // button reloads the WebView exactly once.
        client.onReceivedError(web, -2, "host lookup", "http://pages.example/a");
        idle(50);
        View refresh = activity.findViewById(R.id.btn_refresh);
        assertTrue(refresh.isShown());
        refresh.performClick();
        idle(50);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void toolbarBackForwardAndHomeSwitchPageAndHomePage() {
        // Back from the first page returns to the home page and forward leaves it again, so the
        // home page sits before the page in the tab's own history.
        activity.findViewById(R.id.ibtn_back).performClick();
        idle(50);
        assertTrue(tab.isHomePage());
        activity.findViewById(R.id.ibtn_forward).performClick();
        idle(50);
        assertFalse(tab.isHomePage());
        tab.goHome();
        idle(50);
        assertTrue(tab.isHomePage());
        // After goHome, back shows the page again and the last loaded URL is still the first
        // address.
        activity.findViewById(R.id.ibtn_back).performClick();
        idle(50);
        assertFalse(tab.isHomePage());
        assertEquals("http://pages.example/a", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void javaScriptDialogsAnswerThePage() {
        final List<String> answers = new ArrayList<>();
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answers.add(result instanceof JsPromptResult
                        ? ((JsPromptResult) result).getStringResult() : String.valueOf(result.getResult()));
            }
        };
        // True: the page's own dialog answers, so the WebView does not show its default one too.
        assertTrue(chrome.onJsAlert(web, "http://pages.example/a", "Hello", new JsResult(receiver)));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", shadowOf(alert).getMessage().toString());
        // The positive button sends true to the receiver, which becomes the first entry in
        // answers.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A confirm answered by the negative button is cancelled; this is checked through the
        // shadow, not through the answers list.
        JsResult sure = new JsResult(receiver);
        chrome.onJsConfirm(web, "http://pages.example/a", "Sure?", sure);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertTrue(shadowOf(sure).wasCancelled());
        // Back or a tap outside the confirm dialog answers the page as cancel.
        JsResult dismissed = new JsResult(receiver);
        chrome.onJsConfirm(web, "http://pages.example/a", "Leave?", dismissed);
        ShadowDialog.getLatestDialog().cancel();
        idle(50);
        assertTrue(shadowOf(dismissed).wasCancelled());

        // The prompt's edit box is prefilled with the default text, and the edited text, not the
        // default, reaches the receiver.
        chrome.onJsPrompt(web, "http://pages.example/a", "Name?", "Ann", new JsPromptResult(receiver));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = prompt.findViewById(R.id.jsDialog_prompt_et);
        assertEquals("Ann", input.getText().toString());
        input.setText("Bob");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // Only the alert and the prompt left entries; both cancelled confirms were checked through
        // wasCancelled.
        assertEquals("[true, Bob]", answers.toString());
    }

    @Test
    public void otherSchemesGoToAnotherAppAndOpaqueUrlsDoNotBreakTheCheck() {
        // A non-web scheme is overridden (true) and handed to another app through a started intent
        // whose data is the whole address.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opaque URLs have no path for the video-page check.
        client.doUpdateVisitedHistory(web, "about:blank", false);
        client.doUpdateVisitedHistory(web, "mailto:x@y.example", false);
    }

    @Test
    public void geolocationPromptFollowsTheLocationSetting() {
        final List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow);
            }
        };
        // With the location setting off, the origin is denied at once, without waiting for the
        // user.
        chrome.onGeolocationPermissionsShowPrompt("http://maps.example", callback);
        assertEquals("[http://maps.example false]", answers.toString());

        // Once the setting is on, the origin is asked about in a dialog, and the positive button
        // grants it.
        AppPreferences.setLocationEnabled(activity, true);
        chrome.onGeolocationPermissionsShowPrompt("http://where.example", callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals("[http://maps.example false, http://where.example true]", answers.toString());
    }

    @Test
    public void sslErrorAsksBeforeGoingOn() {
        final List<String> answers = new ArrayList<>();
        // Only proceed is overridden and the error is passed as null; tapping the dialog's confirm
        // must call proceed.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }
        }, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("[proceed]", answers.toString());
    }

    @Test
    public void backKeyLeavesFullscreenVideoFirst() {
        final List<String> answers = new ArrayList<>();
        // Progress reaches 100 before the custom view is shown; after it is shown, the page
        // exposes the _VideoEnabledWebView JavaScript interface.
        chrome.onProgressChanged(web, 100);
        idle(50);
        View video = new View(activity);
        // The custom view is put on screen, as isShown confirms, and the callback records when it
        // is hidden.
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                answers.add("hidden");
            }
        });
        assertNotNull(shadowOf(web).getJavascriptInterface("_VideoEnabledWebView"));
        assertTrue(video.isShown());
        // Back is consumed by leaving fullscreen: the hide callback runs and the tab stays on the
        // page rather than going to the home page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
        assertEquals("[hidden]", answers.toString());
        assertFalse(tab.isHomePage());
    }
}
