/*
 * Handles the download button. While a check is running it only shows a toast. If the page URL
 * still equals lastUrl and downInfo is set, it shows that info at once; otherwise it runs a
 * VideoCheckTask on the checkOtherUrl executor.
 */
package com.pelnemex.browser.fragment.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.executor.ExecutorManager;

class VideoButtonListener implements View.OnClickListener{
    final TabWebFragment fragment;

    VideoButtonListener(TabWebFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.checking.get()){
            Toast.makeText(fragment.getActivity(), R.string.check_video_url,Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before branching: the cached path clears it right away, while the check path leaves
        // that to VideoCheckTask.
        fragment.checking.set(true);
        Log.d("TabWebFragment","lastUrl:"+fragment.lastUrl+"mWebFragment.getUrl():"+fragment.webFragment.getPageUrl());
        if(fragment.lastUrl.equals(fragment.webFragment.getPageUrl())&&fragment.downInfo !=null){
            fragment.showVideo(fragment.downInfo);
            fragment.checking.set(false);
        }else{
            ExecutorManager.getExecutor("checkOtherUrl").execute(new VideoCheckTask(this));
        }
    }
}
