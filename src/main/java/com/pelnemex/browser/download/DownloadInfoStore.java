package com.pelnemex.browser.download;

import android.os.Environment;
import android.util.Log;

import com.pelnemex.browser.downloadmanger.util.SerializationUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The store class to keep track of all the current downloads.<br>
 * <br>
 * This class will load the download history when instantiate. The initial
 * loading includes validate the downloaded temporary files and check the
 * integrity of the file. The overall downloading history will be kept in 2
 * separated list: the running downloads and the finished downloads.
 * 
 */
public class DownloadInfoStore implements Serializable{
	/**
	 * The serialized store is written to and read from this path.
	 */
	public static String filePath = "/data/data/com.example.browser/downloadInfo";
	private List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
	private List<DownloadInfo> finishedTasks = new ArrayList<DownloadInfo>();
	
	/**
	 * Created on the first getInstance call, from the saved file if possible, otherwise empty.
	 */
	private static DownloadInfoStore instance;
	
	private DownloadInfoStore() {
	};
	
	
	/**
	 * Return all checked tasks.
	 * 
	 * @return All tasks that is checked in the list.
	 */
	public List<DownloadInfo> getCheckedTasks() {
		List<DownloadInfo> checked = new LinkedList<DownloadInfo>();
		for (DownloadInfo info : tasks) {
			// In this class, state 4 marks a checked task.
			if (info.hasState(4)) {
				checked.add(info);
			}
		}
		return checked;
	}
	
	/**
	 * Return the number of checked tasks of the current list.
	 * 
	 * @return The number of checked tasks.
	 */
	public int countChecked() {
		int count = 0;
		for (DownloadInfo info : tasks) {
			if (info.hasState(4)) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Writes only while external storage is mounted; otherwise nothing is saved. Synchronized so
	 * saves on this instance do not overlap.
	 */
	synchronized public void save(){	
		boolean sdCardExist = isSdCardMounted();
		if(sdCardExist){
			SerializationUtil.saveObject(this, filePath);
		}
	}

	public static boolean isSdCardMounted(){
		String sdCardState = Environment.getExternalStorageState();
		return sdCardState.equals(Environment.MEDIA_MOUNTED);
	}

	public  static DownloadInfoStore load(){
		// A null load result passes through validateTasks unchanged, and getInstance then falls
		// back to an empty store.
		DownloadInfoStore downloadInfoStore = (DownloadInfoStore) SerializationUtil.loadObject(filePath);
		validateTasks(downloadInfoStore);
		return downloadInfoStore;
	}
	
	public static DownloadInfoStore getInstance() {
		if(instance != null ){
			return instance;
		}else {
			instance = load();
			if (instance == null) {
				instance = new DownloadInfoStore();
			}
			return instance;
		}
	}
	

	/**
	 * 验证下载列表<br>
	 * 验证是否存在SD卡，当sd卡存在时：<br>
	 * 1.判断list中是否有“下载完成”的文件，如果有则不显示；<br>
	 * 2.如果有状态为8或4的任务，更改状态为32；<br>
	 * 3.如果sd卡中没有该任务的下载文件，则删除列表的记录信息；<br>
	 * 4.判断下载文件的size是否大于0，如果小于1则下载文件为空值，下载进度为0%；<br>
	 * 5.判断list中下载文件夹里的某个文件的size是否大于该item的size上限，如果大于则删除list和sd卡该文件；<br>
	 * 6.如果下载文件的size=总文件size，则该文件移到“下载完成”列表；<br>
	 * 7.如果下载文件的size<总文件size，则计算该任务的默认下载进度=当前下载文件的size/总文件size；<br>
	 * 8.默认速度为0；<br>
	 * 9.如果“已下载”列表的某个item的sd卡中文件不存在，则删除该item
	 * 
	 * */
	private static void validateTasks(DownloadInfoStore downloadInfoStore) {
		if(downloadInfoStore != null){
			boolean sdCardExist = isSdCardMounted();
			if(!sdCardExist){
				Log.e("info", "            ------------SdCard不存在---------------         ");
			}
			// The lists may come back null after deserialization; they are replaced by empty lists
			// so the loops below can run.
			if (downloadInfoStore.tasks == null) {
				downloadInfoStore.tasks = new LinkedList<DownloadInfo>();
			}
			if (downloadInfoStore.finishedTasks == null) {
				downloadInfoStore.finishedTasks = new LinkedList<DownloadInfo>();
			}
			DownloadInfo task;
			for (Iterator<DownloadInfo> i = downloadInfoStore.tasks.iterator(); i.hasNext();) {
				task = i.next();
				// Tasks already in state 16 move to the finished list and skip the file checks.
				if (task.hasState(16)) {
					i.remove();
					downloadInfoStore.finishedTasks.add(task);
					continue;
				} else {
					// Tasks loaded in state 8 or 4 are put into state 32.
					if (task.hasState(8)
							|| task.hasState(4)) {
						task.setState(32);
					}
				}
				//判断SD卡状态
				if(sdCardExist){
					// Partial data lives in localPath + ".temp". If that file is missing, the
					// record is dropped.
					File file = new File(task.getLocalPath() + ".temp");
					if (file.exists()) {
						task.setDownloaded(file.length());
					} else {
						i.remove();
						continue;
					}
					
					// A size below 1 means the total is unknown, so progress is shown as 0.
					if (task.getSize() < 1) {
						task.setPercent(0);
					} else if (task.getSize() < file.length()) {
						file.delete();
						i.remove();
					} else if (task.getSize() == file.length()) {
						task.setState(16);
						downloadInfoStore.finishedTasks.add(task);
						i.remove();
						continue;
					} else {
						// Multiplies before dividing, in long, so 250 of 1000 bytes gives 25
						// rather than 0.
						task.setPercent((int) (100 * file.length() / task.getSize()));
					}
					task.setSpeed(0);
				}
				
			}
			// Finished tasks are checked against the final path with no ".temp" suffix, whether or
			// not the SD card is mounted.
			for (Iterator<DownloadInfo> i = downloadInfoStore.finishedTasks.iterator(); i.hasNext();) {
				task = i.next();
				File check = new File(task.getLocalPath());
				if (!check.exists()) {
					i.remove();
				}
			}
		}
	}
}
