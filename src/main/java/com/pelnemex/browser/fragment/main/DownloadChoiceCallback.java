/*
 * Answers the single-video download confirmation dialog. Confirming hands the downloads to a
 * background task and shows a queued toast; cancelling does nothing.
 */
package com.pelnemex.browser.fragment.main;

import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.executor.ExecutorManager;
import com.pelnemex.browser.ui.dialog.ActionCallback;
import com.pelnemex.browser.util2.model.VideoInfo;

class DownloadChoiceCallback implements ActionCallback {
    final TabWebFragment fragment;
    final VideoInfo downInfo;

    DownloadChoiceCallback(TabWebFragment fragment,VideoInfo downInfo){
        this.fragment=fragment;
        this.downInfo=downInfo;
    }

    @Override
    public void onConfirm() {
        // The downloads start off the calling thread, and the toast below appears right away,
        // before the task has necessarily run.
        ExecutorManager.getDefaultExecutor().execute(new DownloadStartTask(this));
        Toast.makeText(fragment.getActivity(),  R.string.download_queen, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }
}
