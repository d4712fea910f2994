/*
 * Serializable record of one download, shared by the UI, DownloadManager and the DownloadAsyncTask
 * that fills in size, percent, speed and status while it runs. Request headers are kept in public
 * fields and are sent only when non-empty; the two read flags and the selected flag mark items in
 * the lists.
 */
package com.pelnemex.browser.downloadmanger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadInfo implements Serializable {
    /**
     * Kept fixed so that serialized records still match this class when compatible fields are
     * added.
     */
    private static final long serialVersionUID = 1L;

    public String userAgent = "";
    public String contentType = "";
    public String cookie = "";
    public String referer = "";
    /**
     * 0 counts as unread in the unread counts; setCompletedReadFlags and setDownloadingReadFlags
     * write 1 or 0.
     */
    public int completedReadFlag = 0;
    public int downloadingReadFlag = 0;
    /**
     * 文件大小
     */
    private long totalSize;
    /**
     * While downloading, this holds the speed in bytes per second; it is set to 1 before
     * connecting and to 0 once the record is stopped with status 16.
     */
    private int category;
    /**
     * 已下载的字节数
     */
    private long downloadedSize;
    /**
     * Codes used: 2 downloading, 4 waiting for a free slot, 8 complete, 16 set on error or cancel;
     * 32 is also checked by the download task.
     */
    private int status;
    private String fileName;
    private String filePath;
    private String downloadUrl;
    /**
     * 0 to 100, written by the download loop only when the total size is known.
     */
    private int percent;
    private boolean selected; //刷新编辑状态下 选定编辑项
    private long createTime;
    private String pageUrl;

    public DownloadInfo() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String formatCreateTime() {
        Date date = new Date(this.createTime);
        // The output starts with a comma and a space, followed by the date and the time to the
        // minute, in the default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat(", yyyy-MM-dd HH:mm");
        String result = sf.format(date);
        return result;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Bit test on status: with status 16, flag 16 gives true and flag 2 gives false; a flag of 0
     * always gives false.
     */
    public boolean hasStatusFlag(int flag) {
        return (status & flag) != 0;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
