/*
 * Runs on the main looper when the cached video info has no video entries. Clearing downInfo makes
 * the next download tap run a fresh check instead of reusing this result.
 */
package com.pelnemex.browser.fragment.main;

import android.widget.Toast;

import com.pelnemex.browser.R;

class EmptyVideoMapTask implements Runnable {
    final TabWebFragment fragment;

    EmptyVideoMapTask(TabWebFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.downInfo = null;
        Toast.makeText(fragment.getActivity(), R.string.check_video_over, Toast.LENGTH_LONG).show();
    }
}
