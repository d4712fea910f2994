/*
 * Dispatches the numbered messages from the update threads to the listener, on the looper it was
 * built with. Codes 13 to 21 cover checking and codes 23 to 33 cover downloading. Unknown codes,
 * and every message when no listener is set, are ignored.
 */
package com.lib.sdk.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler
{
    final UpdateChecker owner;

    UpdateHandler(UpdateChecker checker, Looper looper)
    {
        super(looper);
        owner = checker;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(owner.listener == null)
            return;
        switch(message.what)
        {
        case 13:
            owner.listener.onCheckStart();
            break;

        case 17:
            // Failure is reported as result -1 with no data. Success, at code 19, is reported as 1
            // with the UpdateInfo.
            owner.listener.onCheckResult(-1, null);
            break;

        case 19:
            owner.listener.onCheckResult(1, message.obj);
            break;

        case 21:
            owner.listener.onNoUpdate();
            break;

        case 23:
            owner.listener.onDownloadStart();
            break;

        case 25:
            owner.listener.onDownloadCancelled();
            break;

        case 27:
            // arg1 is the number of bytes written so far, and arg2 is the content length, or -1 if
            // unknown.
            owner.listener.onProgress(message.arg1, message.arg2);
            break;

        case 29:
            owner.listener.onDownloadComplete();
            break;

        case 33:
            owner.listener.onDownloadFailed();
            break;

        default:
            break;
        }
    }
}
