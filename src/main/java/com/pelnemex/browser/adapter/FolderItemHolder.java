/*
 * Holds one row's views and fills them through bind. Folder rows hide the subtitle and show the
 * arrow, other rows the reverse. Non-null texts and a decodable icon file are then applied.
 */
package com.pelnemex.browser.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class FolderItemHolder {
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    ImageView checkView;
    ImageView arrowView;

    public void bind(String title, String subtitle, String iconPath, boolean isFolder) {
        if (isFolder) {
            subtitleView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.folder_black);
            // Logs the title's text size in pixels on each folder bind.
            Log.e("nameText", "" + titleView.getTextSize());
            arrowView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.video_black);
            arrowView.setVisibility(View.GONE);
        }
        if (title != null) {
            titleView.setText(title);
        }
        if (subtitle != null) {
            subtitleView.setText(subtitle);
        }
        // No file-existence check is made here; a path that decodes to null leaves the folder or
        // video drawable in place.
        if (iconPath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
    }
}
