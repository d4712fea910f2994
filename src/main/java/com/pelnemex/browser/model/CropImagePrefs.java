/*
 * Lazily created singleton that keeps two crop-image paths in a private shared-preferences file:
 * the folder that crops are saved to, and the last crop's path. Setters commit each change at
 * once. With a null context, setters write nothing, getLastCropImgPath returns null, and
 * getCropImgSavePath returns its default folder.
 */
package com.pelnemex.browser.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.browser.util.AppLog;
import com.pelnemex.browser.util.FileExistenceUtils;
import com.pelnemex.browser.util.FileUtils;
import com.pelnemex.browser.util.StorageUtils;

public class CropImagePrefs {
	private static CropImagePrefs instance = null;
	private CropImagePrefs(){
		
	}
	
	public static CropImagePrefs getInstance(){
		if ( instance == null) {
			instance = new CropImagePrefs();
		}
		return instance;
	}
	
	public void setCropImgSavePath(Context context, String savePath){
		AppLog.log("saveCropImgSavePath:" + savePath);
		
		if ( context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("EASOU_SEARCH_USERINFO", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器 
			editor.putString("EASOU_SEARCH_USERINFO_CROPIMG_SAVEPATH", savePath);
			// commit writes synchronously, so a getter called right after sees the new value.
			editor.commit();
		}
	}
	
	/**
	 * Builds the default folder under the storage root and tries to create it on every call. A
	 * stored value always wins. The default is stored only when nothing is saved and folder
	 * creation reported success, so after a failed creation the next call tries again.
	 */
	public String getCropImgSavePath(Context context){
		String path = StorageUtils.getStorageRoot() + "/Pelnemex-browser";
		boolean bSuc = FileUtils.createDirectory(path);
		String ret = path;
		if ( context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("EASOU_SEARCH_USERINFO", Context.MODE_PRIVATE);
			String saved = sharedPreferences.getString("EASOU_SEARCH_USERINFO_CROPIMG_SAVEPATH", null);

			if ( saved == null && bSuc ) {
				setCropImgSavePath(context, ret);
			} else if ( saved != null ) {
				ret = saved;
			}
		}
		
		return ret;
	}
	
	public void setLastCropImgPath(Context context, String savePath){
		AppLog.log("saveLastCropImgPath:" + savePath);
		
		if ( context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("EASOU_SEARCH_USERINFO", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器 
			editor.putString("EASOU_SEARCH_USERINFO_LAST_CROPIMG_PATH", savePath);
			editor.commit();
		}
	}
	
	public String getLastCropImgPath(Context context){
		String ret = null;
		if ( context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("EASOU_SEARCH_USERINFO", Context.MODE_PRIVATE);
			ret = sharedPreferences.getString("EASOU_SEARCH_USERINFO_LAST_CROPIMG_PATH", null);

			// A stored path that FileExistenceUtils reports as missing comes back as null, so
			// callers get only paths to files that still exist.
			if ( FileExistenceUtils.fileExists(ret) == false) {
				ret = null;
			}
		}
		
		return ret;
	}
}
