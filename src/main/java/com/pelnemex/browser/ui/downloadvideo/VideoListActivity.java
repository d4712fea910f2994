/*
 * Screen that shows the video_activity layout for a video held in a static field; it finishes when
 * that field is null and clears the field when destroyed.
 */
package com.pelnemex.browser.ui.downloadvideo;

import android.app.Activity;
import android.os.Bundle;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util2.model.VideoInfo;

public class VideoListActivity extends Activity {
    private static VideoInfo videoInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (videoInfo == null) {
            finish();
        }
        setContentView(R.layout.video_activity);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoInfo = null;
    }
}
