/*
 * Handles result events from a tab's web page for one TabWebFragment, choosing the action by an
 * integer type. Each type either updates part of that fragment's UI or is passed on to the
 * fragment's own callback. The UI parts are the progress bar, title, state, refresh view, download
 * button and top bar. The handler keeps no state of its own; everything it reads and writes lives
 * in the fragment given to the constructor.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelnemex.browser.activity.main.callback.ResultCallback;

class TabWebCallbackHandler implements ResultCallback {
    final TabWebFragment tabFragment;

    TabWebCallbackHandler(TabWebFragment fragment) {
        tabFragment = fragment;
    }

    @Override
    public void onResult(int type, Object result) {
        // Types 2, 4, 6, 9 and 17 go to the fragment's callback, the others change the fragment
        // directly, and unknown types are ignored.
        switch (type) {
            case 1: {
                //加载进度
                if (tabFragment.progressBar != null) {
                    int progress = (int) result;
                    tabFragment.progressBar.setVisibility(View.VISIBLE);
                    // Progress below 15 is raised to 15 so the bar shows a visible segment as soon
                    // as loading starts; for example 3 is drawn as 15.
                    if (progress < 15)
                        progress = 15;
                    tabFragment.progressBar.setProgress(progress);
                    // On completion the bar is reset to 0 and hidden so the next load starts from
                    // empty, and then the fragment is switched to state 1.
                    if (progress == 100) {
                        tabFragment.progressBar.setProgress(0);
                        tabFragment.progressBar.setVisibility(View.INVISIBLE);
                        tabFragment.switchState(1);
                    }
                }
            }
            break;
            case 2:
                if (tabFragment.callback != null) {
                    tabFragment.callback.onResult(type, result);
                }
                break;
            case 3: {
                String url = result.toString();
                //设置标题
                tabFragment.setTitle(url);
                break;
            }
            case 4:
                if (tabFragment.callback != null) {
                    tabFragment.callback.onResult(type, result);
                }
                break;
            case 5: {
                //切换状态
                int state = (int) result;
                tabFragment.switchState(state);
                break;
            }
            case 6:
                // Type 6 passes an empty string on, not the received result.
                tabFragment.callback.onResult(type, "");
                break;
            case 7: {
                int state = (int) result;
                tabFragment.stopRefreshView.setType(state);
                break;
            }
            case 8: {
                Bundle b = ((Message) result).getData();
                if (b == null)
                    Log.i("TabWebFragment", "WEB_CALLBACK_TYPE_DOWNLOAD data null");
                // The Message's data Bundle carries a boolean under "SHOW"; showing the download
                // button also sets the fragment's checking flag back to false.
                boolean isShow = b.getBoolean("SHOW");
                Log.i("TabWebFragment", "WEB_CALLBACK_TYPE_DOWNLOAD isShow:" + isShow);
                tabFragment.downloadButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow)
                    tabFragment.checking.set(false);
            }
            break;
            case 9:
                tabFragment.callback.onResult(type, result);
                break;
            case 16: {
                //显示或隐藏顶部栏
                boolean isShow = (boolean) result;
                // Each branch acts only when the container's visibility actually changes, so a
                // repeated show or hide event does not scroll twice. The web view is scrolled by
                // the container's height in the same direction: with scrollY 400 and a 120 px
                // container, showing scrolls to 520, and hiding from 400 scrolls to 280.
                if (isShow) {
                    if (tabFragment.container.getVisibility() != View.VISIBLE) {
                        tabFragment.container.setVisibility(View.VISIBLE);
                        tabFragment.container.startAnimation(tabFragment.createSlideAnimation());
                        tabFragment.getWebView().scrollTo(0, tabFragment.getWebView().getScrollY() + tabFragment.container.getHeight());
                    }
                } else {
                    if (tabFragment.container.getVisibility() != View.GONE) {
                        tabFragment.container.setVisibility(View.GONE);
                        tabFragment.getWebView().scrollTo(0, tabFragment.getWebView().getScrollY() - tabFragment.container.getHeight());
                    }
                }
                break;
            }
            case 17:
                tabFragment.callback.onResult(type, result);
                break;
            default:
                break;
        }
    }
}
