/*
 * Downloads one DownloadInfo over HTTP on the AsyncTask thread pool. It resumes from the record's
 * downloaded size with a Range header and writes into a .temp file, which is renamed once the
 * download is complete. The constructor copies status and sizes from the record and starts the
 * task itself, so DownloadManager.startDownload only has to create it. While bytes flow, speed,
 * size and percent are written back into the shared DownloadInfo, and its status is reread after
 * every chunk, so another thread can stop the loop by setting a different status. Every exit path
 * runs the finally block, which starts the next waiting record through resumeCurrent and saves the
 * records.
 */
package com.pelnemex.browser.downloadmanger;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util2.cache.VideoCacheManager;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadAsyncTask
        extends AsyncTask<String, Integer, String> {
    public static final String[] STATUS_LABELS = {"Downloading", "Paused", "Complete", "Cancelled", "Error"};
    public static Object lock = new Object();
    public static int runningCount = 0;
    public static int totalCount = 0;
    private static String logTag = "DownloadAsyncTask";
    private long downloadedBytes;
    private long startTime;
    /**
     * Local copy of the record status: 2 downloading, 8 complete, 16 set on error, cancel or lack
     * of space; a value of 32 or more makes download return before connecting.
     */
    private int status = -2;
    /**
     * Full length in bytes; 0 means not yet known and is filled from Content-Length, and -1 means
     * the server sent no length.
     */
    private long totalSize;
    /**
     * Bytes read since this task started, unlike downloadedBytes, which includes earlier sessions;
     * only these count toward the speed.
     */
    private long sessionBytes;
    private DownloadInfo info;

    public DownloadAsyncTask(DownloadInfo info) {
        this.info = info;
        this.status = info.getStatus();
        downloadedBytes = info.getDownloadedSize();
        totalSize = info.getTotalSize();
        sessionBytes = 0;
        AppLogger.infoTagged(logTag, "DownLoadAsyncTask:" + "status:" + status + "hasDownsize:" + downloadedBytes + "size:" + totalSize);
        runningCount++;
        // Starts itself on the shared thread pool, so all fields above must be set before this
        // line; several downloads therefore run in parallel rather than one after another.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, STATUS_LABELS);
    }

    /**
     * Bytes per second for this session: 512000 bytes over 2000 ms gives 1000*512000/2000 =
     * 256000. The division is on longs, so the fraction is dropped before the float conversion,
     * and 0 elapsed ms yields 0 instead of a division by zero.
     */
    public float getSpeed() {
        long cTime = System.currentTimeMillis();
        return (cTime - startTime) == 0 ? 0 : (1000 * sessionBytes / (cTime - startTime));
    }

    /**
     * Runs on the worker thread and always returns null, so the outcome is known only from the
     * DownloadInfo status and the record lists.
     */
    protected String download(String... params) {
        InputStream is = null;
        // 2：下载中
        if (status == 2) {
            info.setCategory(1);
        }

        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(6000);
            // Returning here still runs the finally block, so the next waiting record starts and
            // the records are saved even though nothing was fetched.
            if (status >= 32) {
                return null;
            }
            if (info.cookie != null && !info.cookie.equals("")) {
                Log.d(logTag, "Cookie: <hidden>");
                conn.setRequestProperty("Cookie", info.cookie);
            }
            if (info.contentType != null && !info.contentType.equals("")) {
                conn.setRequestProperty("Content-Type", info.contentType);
            }
            if (info.userAgent != null && !info.userAgent.equals("")) {
                Log.d(logTag, "userAgent:" + info.userAgent);
                conn.setRequestProperty("User-Agent", info.userAgent);
            }
            if (info.referer != null && !info.referer.equals("")) {
                conn.setRequestProperty("Referer", info.referer);
            }
            // Asks for the bytes from downloadedBytes to the end: with 0 this is bytes=0-, the
            // whole file, and with 4096 it resumes at the 4097th byte.
            conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");

            conn.connect();
            int response = conn.getResponseCode();
            AppLogger.infoTagged(logTag, "connection:" + response);
            //下载文件尺寸
            int contentLength = conn.getContentLength();
            AppLogger.infoTagged(logTag, "连接完成==" + conn);
            AppLogger.infoTagged(logTag, "==" + info.getFileName());
            AppLogger.infoTagged(logTag, "contentLength==" + contentLength);

            // A 403 is thrown into the catch below, which marks the record 16 and, when a page URL
            // is known, reparses that page for fresh links.
            if (conn.getResponseCode() == 403) {
                throw new Exception("restart parse url!");

            }

            // A server that ignores the Range header sends the whole file again (200), so the
            // file is written again from its start.
            if (conn.getResponseCode() != 206) {
                downloadedBytes = 0;
            }
            // An empty body returns before the temp file is created; the finally block still runs.
            if (contentLength == 0) {
                return null;
            }
            //初始化文件长度
            if (totalSize == 0) {
                totalSize = contentLength;
                info.setTotalSize(totalSize);
            }
            // Free space equal to or below the size, or no mounted storage, marks the record 16
            // and shows a tip. The loop below then does not run, because status is reread from the
            // record before it.
            if (DownloadManager.isExternalStorageMounted()) {
                if (DownloadManager.getAvailableStorage() <= totalSize) {
                    //终止任务并更改原因
                    info.setStatus(16);
                    DownloadManager.getInstance().scrollToPositionDelayed(R.string.space_not_enough_tips);
                }
            } else {
                info.setStatus(16);
                DownloadManager.getInstance().scrollToPositionDelayed(R.string.space_not_enough_tips);
            }

            startTime = System.currentTimeMillis();

            // Data goes to the path plus .temp, so a partial file never carries the final name; rw
            // mode keeps the existing bytes for resuming.
            out = new RandomAccessFile(info.getFilePath() + ".temp", "rw");

            // Writing continues where the previous session stopped, or at 0 after a non-206 reply
            // has reset downloadedBytes.
            out.seek(downloadedBytes);

            is = conn.getInputStream();
            status = info.getStatus();

            // Each pass reads at most 1024 bytes. The loop ends at end of stream, on reaching
            // totalSize, or when the record status is changed elsewhere, for example when
            // cancelAllTasks sets 16.
            while (status == 2) {
                byte[] buffer;
                // totalSize is -1 when the server sends no length: then it reads to the end.
                if (totalSize < 0 || totalSize - downloadedBytes > 1024) {
                    buffer = new byte[1024];
                } else {
                    // The last chunk is cut to the remainder so no bytes past totalSize are read:
                    // with totalSize 5000 and 4500 bytes done, the buffer is 500 bytes.
                    buffer = new byte[(int) (totalSize - downloadedBytes)];
                }
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                sessionBytes += read;
                downloadedBytes += read;
                // category carries the current speed in bytes per second while downloading; the
                // cast drops any fraction.
                info.setCategory((int) getSpeed());
                info.setDownloadedSize(downloadedBytes);
                if (totalSize > 0) {
                    // Integer percent, for example 2500 of 5000 bytes gives 50; it is skipped when
                    // the size is unknown (-1).
                    info.setPercent((int) (downloadedBytes * 100 / totalSize));
                }
                // Rereading the status lets another thread stop this loop by changing the record.
                status = info.getStatus();
                //如果已下载完成
                if (downloadedBytes == totalSize) {
                    break;
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // A stopped record shows a speed of 0.
            if (status == 16) {
                info.setCategory(0);
            }

            // A stream that ends short while still downloading counts as a failure and is handled
            // by the catch like any other error.
            if (status == 2 && totalSize > 0 && downloadedBytes < totalSize) {
                throw new IOException("stream ended before total size");
            }
            if (status == 2) {
                // 8：已完成
                if (totalSize < 0) {
                    totalSize = downloadedBytes;
                    info.setTotalSize(totalSize);
                    info.setPercent(100);
                }
                info.setStatus(8);
                // The file gets its final name before it is listed, scanned or installed.
                out.close();
                new File(info.getFilePath() + ".temp").renameTo(new File(info.getFilePath()));
                // Adds the record to the completed list and tells both handlers, so the screens
                // refresh.
                DownloadManager.getInstance().getRecordInfo().addCompleted(info);
                DownloadManager.getInstance().notifyHandlers();
                String path = info.getFilePath();
                info.setCreateTime(System.currentTimeMillis());
                // Lets the media scanner index the finished file so that other apps can find it.
                MediaScannerConnection.scanFile(GlobalApplication.getInstance(), new String[]{path},
                        null, null);
                try {
                    // Only names ending in .apk open the installer. A path with no dot makes
                    // lastIndexOf return -1 and substring throw, and the inner catch logs this
                    // without failing the download.
                    if (path != null && path.length() > 3 && path.substring(path.lastIndexOf("."), path.length()).equals(".apk")) {
                        File file = new File(path);
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(android.content.Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is set because this starts an activity from the
                        // application context, not from an activity.
                        GlobalApplication.getInstance().startActivity(i);
                    }
                } catch (Exception e) {
                    AppLogger.error("substring 过界了");
                }
            }
        } catch (Exception e) {
            // Any failure, including a 403 or a short stream, marks the record 16; with a page URL
            // the page is reparsed, otherwise an error tip is shown.
            AppLogger.errorTagged(logTag, "downloadAsyncTask error" + e);
            e.printStackTrace();
            info.setStatus(16);
            if (info.getPageUrl() != null && !"".equals(info.getPageUrl())) {
                AppLogger.writeToFile(logTag + "重新解析 url:" + info.getPageUrl());
                reparseUrl();
            } else {
                //提示失败
                DownloadManager.getInstance().scrollToPositionDelayed(R
                        .string.downloadMangerErrorTips);

            }
        } finally {
            Log.e(logTag, " downloadAsyncTask 退出");

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }

            // Always runs, so the slot freed by this task goes to the next waiting record before
            // the records are saved.
            DownloadManager.getInstance().resumeCurrent();
            //实时保存文件
            DownloadManager.getInstance().getRecordInfo().save();
        }
        return null;
    }

    /**
     * Fetches fresh video links for the record's page from VideoCacheManager, cancels this record
     * (which deletes its temp file) and queues one new download per link. A null result leaves the
     * record at 16, and an IOException is only logged.
     */
    private void reparseUrl() {
        try {
            VideoInfo model = VideoCacheManager.getInfo(info.getPageUrl());
            if (model == null) {
                return;
            }

            //解析成功 删除正在下载的记录，并取出url重新下载资源
            //退出当前任务
            DownloadManager.getInstance().cancelDownloadingTask(DownloadInfoManager.getInstance()
                    .getDownloadingList().indexOf(info));

            ArrayList<String> urlList = new ArrayList<>();
            // Each map value is used as the download URL and its key as the file name. The size is
            // 0, so the length comes from the response, and the user agent and referer come from
            // the model.
            for (String url : model.getVideos().keySet()) {
                DownloadManager.getInstance().downloadFile(model.getVideos().get(url), url, 0, "", model
                        .userAgent, "", model.referer, model.getUrl());
            }
        } catch (IOException e) {
            AppLogger.error("parser error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Both hooks only call the AsyncTask defaults; progress is not published here, because the
     * record fields carry it.
     */
    protected void handlePostResult(String result) {
        super.onPostExecute(result);
    }

    protected void handleProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected String doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handlePostResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        handleProgress(progress);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
