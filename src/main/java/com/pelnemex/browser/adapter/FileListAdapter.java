/*
 * Lists File objects as item_flie rows showing each file's name, reusing rows through
 * FileItemHolder tags. The row background is reset from file_item_bg on every bind.
 */
package com.pelnemex.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.browser.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list; each element is cast to File in getFile and getView.
     */
    List files;

    public FileListAdapter(Context context, List files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public File getFile(int position) {
        return (File) files.get(position);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FileItemHolder holder;

        if (view == null) {
            holder = new FileItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_flie, null);
            holder.nameView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (FileItemHolder) view.getTag();
        }

        // Reset on each bind, so a recycled row never keeps a background set elsewhere.
        Drawable background = context.getResources().getDrawable(R.color.file_item_bg);
        // setBackground exists only from API 16, so older releases use setBackgroundDrawable; the
        // NewApi suppression lets the newer call compile without a lint error.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }

        // Only the last path segment is shown: /sdcard/a/b.mp4 shows b.mp4.
        holder.nameView.setText(((File) files.get(position)).getName());

        return view;
    }

}
