/*
 * Serializable record of one download, read by DownloadService from the downloadInfo intent extra.
 * state is a bit set tested with hasState, and the service writes 4, 8 or 32 into it. finishRead
 * and unfinishRead are public int flags next to the checked flag used in edit mode. No equals is
 * defined, so list lookups such as contains in DownloadService compare by object identity.
 */
package com.pelnemex.browser.download;

import java.io.Serializable;

/**
 * 保存下载记录的任务信息。
 */
public class DownloadInfo implements Serializable {

    private String name;
    private String localPath;
    private String downloadUrl;
    private long size; // 文件总大小
    private long downloaded; // 已经下载完成的数据大小
    private int state;  //下载状态
    private boolean checked; //是否在编辑模式中被选中
    public String userAgent = "";
    public String mimeType = "";
    public String cookie = "";
    private int speed; //下载速度
    private long finishTime; //完成时间
    public int finishRead = 0;  //是否已读
    public int unfinishRead = 0;
    /**
     * Progress value stored by setPercent.
     */
    private int percent;

    /**
     * Task bound to this download. DownloadService stops an item, or deletes its file, only when
     * this is non-null.
     */
    private DownloadTask task;

    public void setState(int s) {
        this.state = s;
    }

    public void setSpeed(int s) {
        this.speed = s;
    }

    public DownloadTask getTask() {
        return this.task;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getSize() {
        return size;
    }

    public void setDownloaded(long s) {
        downloaded = s;
    }

    /**
     * True when any bit of mask is set in state. Example: state 12 with mask 4 gives true, and
     * with mask 32 gives false.
     */
    public boolean hasState(int mask) {
        return (state & mask) != 0;
    }

    public void setPercent(int p) {
        percent = p;
    }

    @Override
    public String toString() {
        return "DownLoadInfo [name=" + name + ", localpath=" + localPath
                + ", downloadurl=" + downloadUrl + ", size=" + size
                + ", hasDownsize=" + downloaded + ", speed=" + speed
                + ", finishTime=" + finishTime + ", state=" + state
                + ", userAgent=" + userAgent + ", mimetype=" + mimeType
                + ", cookie=" + cookie + ", isFinishRead=" + finishRead
                + ", isUnFinishRead=" + unfinishRead + ", percent=" + percent
                + ", inEditModeIsChecked=" + checked + ", mDownloadAsyncTask="
                + task + "]";
    }
}
