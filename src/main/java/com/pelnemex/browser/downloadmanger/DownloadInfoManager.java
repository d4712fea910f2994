/*
 * Keeps the download records in two lists, active tasks and completed downloads, as one shared
 * object saved to and loaded from infoPath through SerializationUtil. getInstance loads the saved
 * object once and falls back to an empty one; loading runs repairRecords, which resets task
 * statuses, checks each task's partial .temp file against its expected size and moves finished or
 * invalid records out. Records move between the lists through addCompleted and the remove methods,
 * and uniqueFilePath and uniqueNameAmong pick names that clash with no record.
 */
package com.pelnemex.browser.downloadmanger;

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
 * 下载记录信息
 */
public class DownloadInfoManager implements Serializable {
    private static final long serialVersionUID = 1L;

    private static DownloadInfoManager instance;

    public static String infoPath = "/data/data/com.pelnemex.browser/downloadInfo";
    private List<DownloadInfo> taskList;
    private List<DownloadInfo> completedList;

    private DownloadInfoManager() {
        taskList = new ArrayList<DownloadInfo>();
        completedList = new ArrayList<DownloadInfo>();
    }

    public List<DownloadInfo> getCompletedList() {
        return completedList;
    }

    public List<DownloadInfo> getDownloadingList() {
        List list2 = new LinkedList();
        Iterator iterator = taskList.iterator();

        DownloadInfo info;
        for (; iterator.hasNext(); ) {
            info = (DownloadInfo) iterator.next();
            if (info.hasStatusFlag(2)) {
                list2.add(info);
            }
        }
        return taskList;
    }

    public List<DownloadInfo> getTaskList() {
        return taskList;
    }

    /**
     * Marks every task as seen, like DownloadManager.setDownloadingReadFlags(true) without
     * message 137.
     */
    public void markUnfinishedRead() {
        for (DownloadInfo info : taskList) {
            info.downloadingReadFlag = 1;
        }
    }


    public int countDownloading() {
        int i = 0;

        Iterator iterator = taskList.iterator();

        while (iterator.hasNext()) {
            DownloadInfo info = (DownloadInfo) iterator.next();
            if (info.hasStatusFlag(2)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Returns the first task in list order with status flag 4, or null when none has it or
     * countDownloading already reports three or more.
     */
    public DownloadInfo findWaitingTask() {
        // at most three tasks run at the same time
        if (countDownloading() >= 3) {
            return null;
        }

        for (Iterator iterator = taskList.iterator(); iterator.hasNext(); ) {
            DownloadInfo info = (DownloadInfo) iterator.next();
            if (info.hasStatusFlag(4)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Returns localPath, or the first numbered variant free in both lists (case ignored): with
     * "/sd/a.apk" taken it tries "/sd/a(1).apk", then "/sd/a(2).apk". A last dot before the last
     * slash, as in "/sd/video", means no extension, so variants end in ".mp4": "/sd/video(1).mp4".
     */
    public String uniqueFilePath(String localPath) {
        Log.i("RecodeInfo", (new StringBuilder()).append("isExistedByPath localPath:").append(localPath).toString());

        int startIndex = localPath.lastIndexOf(".");
        int endIndex = localPath.length();

        boolean noType = false;
        if (startIndex < localPath.lastIndexOf("/")) {
            noType = true;
            startIndex = endIndex;
        }

        String ep1 = localPath.subSequence(0, startIndex).toString();
        String ep = localPath.subSequence(startIndex, endIndex).toString();
        if (noType) {
            ep = ".mp4";
        }
        int suffix = 1;
        // startIndex is reused as a flag: 1 means a rename happened in this pass, so both lists
        // are scanned again, since the new candidate may match a record already passed.
        startIndex = 1;
        String suffixStr = localPath;
        while (startIndex == 1) {
            startIndex = 0;

            for (Iterator iterator = taskList.iterator(); iterator.hasNext(); ) {
                DownloadInfo info = (DownloadInfo) iterator.next();
                if (info.getFilePath().equalsIgnoreCase(suffixStr)) {
                    suffixStr = ep1 + "(" + suffix + ")" + ep;
                    suffix++;
                    startIndex = 1;
                }
            }

            for (Iterator iterator2 = completedList.iterator(); iterator2.hasNext(); ) {
                DownloadInfo info = (DownloadInfo) iterator2.next();
                if (info.getFilePath().equalsIgnoreCase(suffixStr)) {
                    suffixStr = ep1 + "(" + suffix + ")" + ep;
                    suffix++;
                    startIndex = 1;
                }
            }
        }
        return suffixStr;
    }

    /**
     * Same numbering over an array, without an extension: "a" among {"a", "a(1)"} becomes "a(1)"
     * at index 0, "a(2)" at index 1, and a rescan finds no match. An empty array returns name
     * unchanged.
     */
    public static String uniqueNameAmong(String name, String names[]) {
        String suffixed = name;
        int suffix = 1;
        for (boolean isDistinct = false; !isDistinct; ) {
            isDistinct = true;
            int i = 0;
            while (i < names.length) {
                if (suffixed.equalsIgnoreCase(names[i])) {
                    isDistinct = false;
                    suffixed = name + "(" + suffix + ")";
                    suffix++;
                }
                i++;
            }
        }
        return suffixed;
    }

    /**
     * Removing from both lists first leaves the record exactly once, at the end of completedList,
     * even if it was already there.
     */
    public void addCompleted(DownloadInfo downloadinfo) {
        removeTask(downloadinfo);
        completedList.add(downloadinfo);
    }

    public void removeTask(DownloadInfo downloadinfo) {
        if (taskList.contains(downloadinfo))
            taskList.remove(downloadinfo);
        if (completedList.contains(downloadinfo))
            completedList.remove(downloadinfo);
    }

    public void removeFromTasks(DownloadInfo downloadinfo) {
        if (taskList.contains(downloadinfo))
            taskList.remove(downloadinfo);
    }

    public void removeFromCompleted(DownloadInfo downloadinfo) {
        if (completedList.contains(downloadinfo))
            completedList.remove(downloadinfo);
    }

    /**
     * Skips writing when DownloadManager reports no mounted external storage, so changes made then
     * live only in memory until a later save.
     */
    public synchronized void save() {
        if (DownloadManager.isExternalStorageMounted())
            SerializationUtil.saveObject(this, infoPath);
    }

    public static DownloadInfoManager load() {
        // May be null when nothing was loaded; repairRecords ignores null and getInstance then
        // builds an empty manager.
        DownloadInfoManager downloadinfomanager = (DownloadInfoManager) SerializationUtil.loadObject(infoPath);
        repairRecords(downloadinfomanager);
        return downloadinfomanager;
    }

    /**
     * Loads only on the first call; later calls return the cached object, even one created empty.
     */
    public static DownloadInfoManager getInstance() {
        if (instance != null)
            return instance;
        instance = load();
        if (instance == null) {
            instance = new DownloadInfoManager();
        }
        return instance;
    }

    private static void repairRecords(DownloadInfoManager manager) {
        // 修复装载下来的状态
        if (manager == null)
            return;
        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("info","            ------------SdCard不存在---------------         ");
        }
        // A loaded object may carry null lists; empty ones replace them so the loops below and
        // later callers can iterate.
        if (manager.taskList == null) {
            manager.taskList = new LinkedList<DownloadInfo>();
        }
        if (manager.completedList == null) {
            manager.completedList = new LinkedList<DownloadInfo>();
        }

        // 修复每个文件的状态
        for (Iterator iterator = manager.taskList.iterator(); iterator.hasNext(); ) {
            DownloadInfo info = (DownloadInfo) iterator.next();
            if (info.hasStatusFlag(8)) {
                iterator.remove();
                manager.completedList.add(info);
                continue;
            } else {
                // Tasks loaded with flag 4 or 2 are reset to status 16, so right after load
                // countDownloading and findWaitingTask see none of them.
                if (info.hasStatusFlag(4) || info.hasStatusFlag(2)) {
                    info.setStatus(16);
                }

                if (Environment.MEDIA_MOUNTED.equals(state)) {

                    File temp = new File((new StringBuilder()).append(info.getFilePath()).append(".temp").toString());
                    // The partial file is the target path plus ".temp"; without it the task record
                    // is dropped. These checks run only with storage mounted.
                    if (!temp.exists()) {
                        iterator.remove();
                    } else {
                        info.setDownloadedSize(temp.length());

                        // Cases: a total below 1 gives 0 percent; a temp file larger than the
                        // total is deleted along with its record; equal sizes mark the task
                        // complete and move it to completedList.
                        if (info.getTotalSize() < 1L) {
                            info.setPercent(0);
                        } else if (info.getTotalSize() < temp.length()) {
                            temp.delete();
                            iterator.remove();
                        } else if (info.getTotalSize() == temp.length()) {
                            info.setStatus(8);
                            manager.completedList.add(info);
                            iterator.remove();
                            continue;
                        } else {
                            // The product is taken in long before dividing: 250 of 1000 bytes
                            // gives 25. The result stays below 100 here because the length is
                            // under the total.
                            info.setPercent((int) (temp.length() * 100L / info.getTotalSize()));
                        }

                        info.setCategory(0);
                    }
                }
            }
        }

        // Completed records whose final file is gone are dropped, including records just moved
        // over above, whether or not storage is mounted.
        for (Iterator iterator = manager.completedList.iterator(); iterator.hasNext(); ) {
            DownloadInfo info = (DownloadInfo) iterator.next();
            File temp = new File(info.getFilePath());
            if (!temp.exists())
                iterator.remove();
        }

    }

}
