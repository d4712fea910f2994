/*
 * Started service that handles three intent actions, each carrying a DownloadInfo extra. START
 * begins a download. STOP sets state 32 on an item that has a task. DELETE applies only to an item
 * in the store's checked list: if it has a task, it is stopped and its local file deleted; the
 * item is then removed from the list and the store saved. Starting first checks storage
 * permissions and, if any is denied, posts a permission dialog runnable instead. Otherwise the
 * item is added to the store once, given state 8 or 4 and passed to a new DownloadTask.
 */
package com.pelnemex.browser.download;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.pelnemex.browser.util.PermissionChecker;

import java.io.File;

/**
 * 下载服务类，负责一些下载前的准备工作并创建下载任务。
 */
public class DownloadService extends Service {

    /**
     * 准备下载所需要的权限列表。
     */
    static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Singleton store fetched in onCreate; its checked list holds the service's downloads.
     */
    DownloadInfoStore recordStore;

    private PermissionChecker permissionChecker;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service works through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        permissionChecker = new PermissionChecker(getApplicationContext());
        recordStore = DownloadInfoStore.getInstance();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing beyond the default start handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // 启动下载
        if ("START_ACTION".equals(intent.getAction())) {
            startDownload((DownloadInfo) intent.getSerializableExtra("downloadInfo"));

        } else if ("STOP_ACTION".equals(intent.getAction())) {
            DownloadInfo item = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
            if (item != null) {
                if (item.getTask() != null) {
                    item.setState(32);
                }
            }
        } else if ("DELETE_ACTION".equals(intent.getAction())) {
            DownloadInfo item = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
            // The item must already be in the checked list, matched by identity; otherwise DELETE
            // changes nothing.
            if (recordStore.getCheckedTasks().contains(item)) {
                if (item.getTask() != null) {
                    item.setState(32);
                    String path = item.getLocalPath();
                    // A null or empty path skips file deletion.
                    if (null != path && !path.equals("")) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // Removal and save also happen for items without a task.
                recordStore.getCheckedTasks().remove(item);
                recordStore.save();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动下载。
     *
     * @param info 当前正要启动的下载项目。
     * @return 权限齐全并已创建下载任务时为 true
     */
    private synchronized boolean startDownload(DownloadInfo info) {
        boolean result = false;
        if (info != null) {
            // 检查权限
            if (permissionChecker.hasAnyPermissionDenied(requiredPermissions)) {
                Log.i("DownloadService", "缺失权限！！！");
                if (handler != null) {
                    Log.i("DownloadService", "权限弹窗准备");
                }
                // Handler is a field initializer, so it exists by the time onStartCommand runs.
                handler.postDelayed(new PermissionDialogRunnable(DownloadService.this), 50);
            } else {
                // The contains check keeps an item from being added twice when START repeats for
                // the same object.
                if (!recordStore.getCheckedTasks().contains(info)) {
                    recordStore.getCheckedTasks().add(info);
                    recordStore.save();
                }

                Log.i("DownloadService", "mRecodeInfo.getListSize() :" + recordStore.countChecked());

                // Example: the first and second items added give counts 1 and 2 and get state 4.
                // The third gives a count of 3 and gets state 8.
                if (recordStore.countChecked() >= 3) {
                    info.setState(8);
                } else {
                    info.setState(4);
                }

                // 创建下载任务
                new DownloadTask(DownloadService.this, info);
                result = true;
            }
        }
        return result;
    }

    Handler handler = new DownloadServiceHandler(DownloadService.this);
}
