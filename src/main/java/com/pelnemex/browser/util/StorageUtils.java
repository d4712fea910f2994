/*
 * Builds the app's storage paths under a fixed folder on external storage.
 */
package com.pelnemex.browser.util;

import android.os.Environment;

public class StorageUtils {
	/**
	 * These paths are computed once, when the class loads, so they reflect the storage state at
	 * that moment.
	 */
	public static String playingListPath = getAppDirectory()+"/music/playingList.dat"; // 保存播放列表的文件
	
	public static String localPlayListPath = getAppDirectory()+ "/music/local_playList.dat";// 保存本地播放列表的文件
	
	public static String setupConfigPath = getAppDirectory()+"/setupConfig.dat"; //配置文件
	
	public static String downloadPath = getAppDirectory()+"/download/";//下载目录
	
	/** App文件夹路径 */
	public static String getAppDirectory() {
		return getStorageRoot() + "/easou";
	}

	/** 得到存储的根路径 */
	public static String getStorageRoot() {
		// Returns the external storage root only when it is mounted and writable; otherwise it
		// returns null.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
