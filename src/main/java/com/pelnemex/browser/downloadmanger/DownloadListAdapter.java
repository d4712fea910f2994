/*
 * Supplies rows for the downloading tab from the manager's downloading list. Each row shows the
 * file name, a status text and one of two progress bars chosen by the task status. Each row also
 * gets its own listeners for selection and deletion. The activity's message handler reads the
 * edit-mode flag to decide whether to redraw this list.
 */
package com.pelnemex.browser.downloadmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.StringUtils;

import java.util.List;

/**
 * 下载列表Adapter
 * */
public class DownloadListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List<DownloadInfo> items

	;
	/**
	 * Starts true; the activity keeps it true only while tab 0 is shown, and refresh message 1
	 * redraws a non-empty list only when it is true.
	 */
	boolean editMode = true;
	public boolean getEditMode() {
		return editMode;
	}
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * One touch listener instance is shared by the select button of every row.
	 */
	private View.OnTouchListener touchListener = new HolderTouchListener(this);

	public DownloadListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The list reference is taken once here; getCount and getView read it on every call.
		items = DownloadManager.getInstance().getRecordInfo().getDownloadingList();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	/**
	 * 下载管理 下载中列表item内容
	 */
	@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on each call and convertView is never reused.
			View view = inflater.inflate(R.layout.download_item_holder, null);
			TextView title = (TextView) view.findViewById(R.id.titleTextView);
			View selectedButton = view.findViewById(R.id.checkedView);
			View deleteButton = view.findViewById(R.id.cancelView);
			TextView downloadStateText = (TextView) view.findViewById(R.id.downloadstate);
			TextView speedText = (TextView) view.findViewById(R.id.speedtext);
			ProgressBar progress_editmode = (ProgressBar) view.findViewById(R.id.progress_editmode);
			ProgressBar progress_handmode = (ProgressBar) view.findViewById(R.id.progress_handmode);

			// A position past the end of the list yields the inflated row with no text, progress
			// or listeners set.
			if (position < items.size()) {
				DownloadInfo info = items.get(position);
				// Status 4 shows the waiting text with a static bar, status 2 shows sizes and
				// speed with the edit-mode bar, and anything else shows paused.
				if (info.getStatus() == 4) {
					downloadStateText.setText(R.string.wait_download);
					speedText.setVisibility(View.GONE);
					progress_editmode.setVisibility(View.GONE);
					progress_handmode.setVisibility(View.VISIBLE);
					progress_editmode.setProgress(info.getPercent());
					progress_handmode.setProgress(info.getPercent());
					
				} else if (info.getStatus() == 2) {
					progress_editmode.setVisibility(View.VISIBLE);
					progress_handmode.setVisibility(View.GONE);
					progress_editmode.setProgress(info.getPercent());
					progress_handmode.setProgress(info.getPercent());
					// Shows downloaded and total sizes, each formatted by formatSize, separated by
					// a slash.
					downloadStateText.setText(StringUtils.formatSize(info.getDownloadedSize()) + "/"
							+ StringUtils.formatSize(info.getTotalSize()));
					speedText.setVisibility(View.VISIBLE);
					speedText.setText(StringUtils.formatSpeed((double) (info.getCategory())));
					
				} else {
					downloadStateText.setText(R.string.download_pause);
					speedText.setVisibility(View.GONE);
					progress_editmode.setVisibility(View.GONE);
					progress_handmode.setVisibility(View.VISIBLE);
					progress_editmode.setProgress(info.getPercent());
					progress_handmode.setProgress(info.getPercent());
				}
				title.setText(info.getFileName());

				selectedButton.setOnClickListener(new ItemButtonClickListener(this,info));
				// Delete receives the row position while select receives the task itself, so the
				// delete target is fixed by the position at bind time.
				deleteButton.setOnClickListener(new DeleteClickListener(this,position));
				selectedButton.setOnTouchListener(touchListener);
			}
			return view;
		}
		
	
}
