/*
 * Full-width popup that lists the entries of a VideoInfo's video map, each held as an unselected
 * NameValue of key and value. The constructor calls loadVideos before initListeners because the
 * adapter is built on videos, and it calls initViews before creating the window. The close button
 * dismisses the popup. The download-all text starts DownloadAllClickListener, which leads through
 * DownloadAllTask, DownloadVideoTask and ResolveDownloadTask to DownloadManager. Those tasks reach
 * context, popup, videos and handler through package-private fields.
 */
package com.pelnemex.browser.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.VideoListAdapter;
import com.pelnemex.browser.model.NameValue;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.UUPopupWindow;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.ViewUtils;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPopup {
	
	Context context;
	private LayoutInflater inflater;
	private RelativeLayout root;
	
	private View contentView;
	
	private PopupDismissListener menu;
	UUPopupWindow popup;
	
	private TextView downloadAllText;
	private ImageView closeButton;
	private ListView listView;
	private VideoListAdapter adapter;
	
	private Animation inAnimation;
	private Animation outAnimation;
	
    private VideoInfo source;
    /**
     * Raw list of NameValue entries, filled in loadVideos; DownloadAllTask later iterates it from
     * an executor thread.
     */
    List videos;
    
    /**
     * Bound to the main looper, so download tasks running on executor threads can post toasts to
     * the UI thread.
     */
    Handler handler = new VideoPopupHandler(this, Looper.getMainLooper());
	
	public VideoPopup(Context context, VideoInfo vi){
		this.context = context;
		this.source = vi;
		
		loadVideos();
		initViews();
		
		popup = new UUPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		
		initAnimations();
		initListeners();
		
		// Focusable in touch mode, so VideoPopupKeyListener receives back and menu key events.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new VideoPopupKeyListener(this));
		
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setExitAnimation(contentView, outAnimation);
		popup.setFocusable(true);
		popup.update();
		popup.setOutsideTouchable(false);
	}
	
	/**
	 * Entries follow the map's key iteration order; an empty map yields an empty list, which
	 * leaves download-all nothing to queue.
	 */
	private void loadVideos(){
		Iterator<String> it;
		videos = new ArrayList();
		it = source.getVideos().keySet().iterator();
		while(it.hasNext()){
			NameValue video = new NameValue();
			// The selected flag starts false for each entry, and DownloadAllTask queues only the
			// unselected ones.
			video.selected = false;
			video.name = it.next();
			video.value = source.getVideos().get(video.name);
			videos.add(video);
		}
	}
	
	private void initListeners(){
		adapter = new VideoListAdapter(context, videos);
		listView.setAdapter(adapter);
		
		closeButton.setOnClickListener(new VideoPopupCloseListener(this));
		
		downloadAllText.setOnClickListener(new DownloadAllClickListener(this));
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.video_list_layout, null);
		downloadAllText = (TextView)contentView.findViewById(R.id.text_download_all);
		closeButton = (ImageView)contentView.findViewById(R.id.button_close);
		
		root = (RelativeLayout)contentView.findViewById(R.id.popup_menu_content);
		
		listView = (ListView)contentView.findViewById(R.id.video_list);
	}	
	
	private void initAnimations(){
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_contenter_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_contenter_out);
	}
	
	public void show(View anchor)
	{	
		if(AppPreferences.isNightMode(context)){
			GlobalApplication.setBottomBarVisible(context, root, true);
		} else {
			GlobalApplication.setBottomBarVisible(context, root, false);
		}
		
    	if(menu != null){
    		popup.setDismissListener(menu);
    	}
        // With no x offset and a 360 dp upward y offset, the popup is placed above the anchor's
        // bottom edge instead of directly below it.
        popup.showAsDropDown(anchor, ViewUtils.dpToPx(context, 0), -ViewUtils.dpToPx(context, 360));
        
        contentView.startAnimation(inAnimation);
	}
}
