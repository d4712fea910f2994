/*
 * Coordinates downloads: it builds DownloadInfo records, keeps at most three running with the rest
 * waiting, and starts a DownloadAsyncTask for each running record. The records live in the
 * DownloadInfoManager lists, which this class reads, edits and saves after changes. Two optional
 * Handlers receive refresh messages and delayed runnables for permission requests and tips; while
 * a handler is unset, its messages and runnables are skipped. Each ending task calls
 * resumeCurrent, which promotes the next waiting record.
 */
package com.pelnemex.browser.downloadmanger;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.FileUtils;
import com.pelnemex.browser.util.PermissionChecker;
import com.pelnemex.browser.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager {
    static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static DownloadManager instance = null;
    Handler taskHandler;
    Handler refreshHandler;
    //和下载逻辑相关的方法存放在这里
    private DownloadInfoManager recordInfo = DownloadInfoManager.getInstance();
    private PermissionChecker permissionChecker = new PermissionChecker(GlobalApplication.appContext);

    public DownloadManager() {
    }

    /**
     * Fetches the DownloadInfoManager instance again before returning, so the field follows
     * whatever that singleton currently holds.
     */
    public DownloadInfoManager getRecordInfo() {
        recordInfo = DownloadInfoManager.getInstance();
        return recordInfo;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setTaskHandler(Handler h) {
        taskHandler = h;
    }

    public void setRefreshHandler(Handler handler) {
        refreshHandler = handler;
    }

    /**
     * Sends empty message 3 to the task handler and 137 to the refresh handler, each only when
     * that handler has been set.
     */
    public void notifyHandlers() {
        if (taskHandler != null) {
            taskHandler.sendEmptyMessage(3);
        }
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(137);
        }
    }

    /**
     * Starts the record returned by findWaitingTask, if there is one; each DownloadAsyncTask calls
     * this from its finally block, so every ending task frees a slot for one waiting record.
     */
    public void resumeCurrent() {
        DownloadInfo info = recordInfo.findWaitingTask();
        if (info != null) {
            Log.i("DownLoadManger", "mDownloadInfo==" + info.getFileName());
            startDownload(info);
        }
    }

    public void saveRecordInfo() {
        recordInfo.save();
    }

    public boolean addDownload(DownloadInfo info) {
        return startDownload(info);
    }

    /**
     * Builds a record for a new download and starts it. The save directory is created first, even
     * when the URL is empty and the call returns.
     */
    public void downloadFile(String downloadUrl, String fileName, long size, String filetype, String userAgent, String cookie, String referer, String weburl) {
        AppLogger.writeToFile("DownLoadMangerdownloadFile url:" + downloadUrl + "name:" + fileName + "size:" + size + "minitype:" + filetype + "userAgent:" + userAgent + "cookie:" + "<hidden>" + "referer:" + referer + "weburl:" + weburl);
        FileUtils.createDirectory(AppPreferences.getSavePath(GlobalApplication.getInstance()));
        if (downloadUrl == null || downloadUrl.equals("")) {
            return;
        }
        AppLogger.infoTagged("info", "url==" + downloadUrl);
        String name = fileName;
        // A name without a dot gets .mp4, so clip becomes clip.mp4, while clip.webm is kept as it
        // is.
        if (!name.contains(".")) {
            name = name + ".mp4";
        }

        String dirName = AppPreferences.getSavePath(GlobalApplication.getInstance())
                + "/" + name;
        // The stored file name is the last path segment of what uniqueFilePath returns, so it
        // matches the file that is actually written.
        String path = recordInfo.uniqueFilePath(dirName);
        String fileName2 = path.subSequence(path.lastIndexOf("/") + 1, path.length()).toString();
        DownloadInfo mDownloadInfo = new DownloadInfo();
        if (weburl != null && !"".equals(weburl)) {
            mDownloadInfo.setPageUrl(weburl);
        }
        mDownloadInfo.setFileName(fileName2);
        mDownloadInfo.setFilePath(path);
        // A size of 0 lets the download task fill the size from Content-Length.
        mDownloadInfo.setTotalSize(size);
        mDownloadInfo.setDownloadUrl(downloadUrl);
        mDownloadInfo.userAgent = userAgent;
        mDownloadInfo.contentType = filetype;
        mDownloadInfo.cookie = cookie;
        mDownloadInfo.referer = referer;
        AppLogger.info("开始下载");
        notifyHandlers();
        startDownload(mDownloadInfo);
    }

    /**
     * Sets selected on every completed record; markCompletedUnread clears it and countSelected
     * counts it.
     */
    public void markCompletedRead() {
        for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
            getInstance().recordInfo.getCompletedList().get(i).setSelected(true);
        }
    }

    public void markCompletedUnread() {
        for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
            getInstance().recordInfo.getCompletedList().get(i).setSelected(false);
        }
    }

    public int countSelected() {
        int count = 0;
        for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
            if (getInstance().recordInfo.getCompletedList().get(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the completed records whose completedReadFlag is still 0; an empty list gives 0.
     */
    public int countUnreadCompleted() {
        Log.i("DownLoadManger", "获取未读完成列表个数：" + getInstance().recordInfo.getCompletedList().size());
        int count = 0;
        for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
            if (getInstance().recordInfo.getCompletedList().get(i).completedReadFlag == 0) {
                count++;
            }
        }
        return count;
    }

    public int countUnreadDownloading() {
        Log.i("DownLoadManger", "获取未读未完成列表个数：" + getInstance().recordInfo.getDownloadingList().size());
        int count = 0;
        for (int i = 0; i < getInstance().recordInfo.getDownloadingList().size(); i++) {
            if (getInstance().recordInfo.getDownloadingList().get(i).downloadingReadFlag == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets or clears the read flag on all completed records and asks the refresh handler to
     * redraw; nothing is saved here.
     */
    public void setCompletedReadFlags(boolean value) {
        if (value) {
            for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
                getInstance().recordInfo.getCompletedList().get(i).completedReadFlag = 1;
            }
        } else {
            for (int i = 0; i < getInstance().recordInfo.getCompletedList().size(); i++) {
                getInstance().recordInfo.getCompletedList().get(i).completedReadFlag = 0;
            }
        }
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(137);
        }
    }

    public void setDownloadingReadFlags(boolean value) {
        if (value) {
            for (int i = 0; i < getInstance().recordInfo.getDownloadingList().size(); i++) {
                getInstance().recordInfo.getDownloadingList().get(i).downloadingReadFlag = 1;
            }
        } else {
            for (int i = 0; i < getInstance().recordInfo.getDownloadingList().size(); i++) {
                getInstance().recordInfo.getDownloadingList().get(i).downloadingReadFlag = 0;
            }
        }
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(137);
        }
    }

    // Both walk a copy: a task that ends meanwhile leaves the list from its own thread.
    public void cancelAllTasks() {
        for (DownloadInfo info : new ArrayList<DownloadInfo>(this.recordInfo.getTaskList())) {
            // Records already at 32 or 16 are left as they are; a running task sees 16 at its next
            // chunk and stops.
            if (info.getStatus() != 32 && info.getStatus() != 16) {
                info.setStatus(16);
            }
        }
    }

    public void resumeAllTasks() {
        for (DownloadInfo task : new ArrayList<DownloadInfo>(this.recordInfo.getTaskList())) {
            // Restarts every record that is neither downloading nor waiting; startDownload again
            // decides whether it runs or waits.
            if (task.getStatus() != 2 && task.getStatus() != 4) {
                startDownload(task);
            }
        }
    }

    /**
     * An index at or beyond the list size is ignored. Otherwise the record is marked 16 so its
     * task stops, it is taken out of the task lists, and its .temp file is deleted.
     */
    public void cancelDownloadingTask(int index) {
        Log.i("DownLoadManger", "getInstance().mRecodeInfo.getDowningList().size() " + DownloadManager.getInstance().recordInfo.getDownloadingList().size() + "P:" + index);
        if (DownloadManager.getInstance().recordInfo.getDownloadingList().size() <= index) {
            Log.i("DownLoadManger", "removeDowningTask return 了");
            return;
        } else {
            Log.i("DownLoadManger", "removeDowningTask 删除 ");
            DownloadInfo info = getInstance().recordInfo.getDownloadingList().get(index);//删除正在下载记录本地
            info.setStatus(16);
            getInstance().recordInfo.removeFromTasks(info);
            File file = new File(info.getFilePath() + ".temp");
            if (file != null) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Removes a completed record and, when asked, also its final file.
     */
    public void deleteRecord(DownloadInfo info, boolean deleteFile) {
        getInstance().recordInfo.removeFromCompleted(info);
        if (deleteFile) {
            File file = new File(info.getFilePath());
            if (file != null) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Synchronized, so the slot count and the status set after it are decided by one caller at a
     * time, including calls from task threads through resumeCurrent.
     */
    private synchronized boolean startDownload(DownloadInfo info) {
        if (info != null) {
            // Without storage permission nothing is queued: a permission request is posted 50 ms
            // later when a refresh handler exists, and false is returned.
            if (permissionChecker.hasAnyPermissionDenied(permissions)) {
                Log.i("DownLoadManger", "缺失权限！！！");

                if (refreshHandler != null) {
                    Log.i("DownLoadManger", "权限弹窗准备");
                    refreshHandler.postDelayed(new PermissionRequestRunnable(this), 50);
                }

                return false;
            }
            // The record is added only once, so a restarted or resumed record never appears twice
            // in the list.
            if (!recordInfo.getDownloadingList().contains(info)) {
                recordInfo.getDownloadingList().add(info);
                recordInfo.save();
            }
            Log.i("DownLoadManger", "mRecodeInfo.getListSize() :" + recordInfo.countDownloading());
            // 同时最多 3 个任务下载，其余等待
            if (recordInfo.countDownloading() >= 3) {
                info.setStatus(4);
            } else {
                info.setStatus(2);
            }
            // A waiting task gets its DownloadAsyncTask from resumeCurrent when a running one ends.
            if (info.getStatus() == 2) {
                // The constructor starts the task itself; nothing more is needed here.
                DownloadAsyncTask task = new DownloadAsyncTask(info);
            }
            return true;
        }
        return false;
    }

    public static void openDownloadedFile(Context context, DownloadInfo info) {
        File file = new File(info.getFilePath());
        // Opens only an existing regular file; for a deleted file nothing happens.
        if (file.isFile()) {
            StringUtils.openFile(file, context);
        }
    }

    public void scrollToPositionDelayed(final int messageId) {
        // Posts the tip 50 ms later on the refresh handler; with no handler set, the tip is
        // dropped.
        if (refreshHandler != null) {
            refreshHandler.postDelayed(new DelayedScrollRunnable(this, messageId), 50);
        }
    }

    //获取剩余内存属性
    public static long getAvailableStorage() {
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        availableBlocks = availableBlocks * blockSize;
        return availableBlocks;
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String sdcard = Environment.getExternalStorageState();
        return sdcard.equals(Environment.MEDIA_MOUNTED);
    }
}
