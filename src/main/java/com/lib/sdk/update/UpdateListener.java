/*
 * Callback set for the update flow. UpdateHandler invokes it on the main thread, in the order the
 * worker threads post their messages.
 */
package com.lib.sdk.update;

public interface UpdateListener
{
    void onCheckResult(int resultCode, Object obj);

    void onCheckStart();

    void onDownloadCancelled();

    void onDownloadComplete();

    void onDownloadFailed();

    void onDownloadStart();

    void onNoUpdate();

    void onProgress(int loaded, int total);
}
