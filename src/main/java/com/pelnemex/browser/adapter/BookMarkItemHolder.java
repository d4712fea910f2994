/*
 * Holds the views of one bookmark row and fills them through bind. bind applies folder or entry
 * styling, then any non-null text, then an icon file if it decodes.
 */
package com.pelnemex.browser.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;

import java.io.File;

public class BookMarkItemHolder {
    public ImageView checkBox;
    ImageView iconView;
    TextView titleView;
    ImageView selectIcon;
    TextView summaryView;

    public void bind(String title, String summary, String iconPath, boolean isFolder) {
        if (isFolder) {
            summaryView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.folder_black);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.video_black);
            selectIcon.setVisibility(View.GONE);
        }
        // A null title or summary leaves the earlier text in place, which on a recycled row is the
        // previous row's text.
        if (title != null) {
            titleView.setText(title);
        }
        if (summary != null) {
            summaryView.setText(summary);
        }
        // The icon replaces the default drawable only if the path names an existing regular file
        // that decodes to a bitmap; otherwise the folder or video drawable stays.
        if (iconPath != null && new File(iconPath).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
    }
}
