/*
 * Streams a file from a URL into saveDir/fileName on a worker thread and reports progress to its
 * UpdateChecker through numbered messages. It sends 23 first, then ends with one of three codes:
 * 25 when cancelled, 29 when finished (carrying the absolute path), or 33 on error. Cancellation
 * is cooperative: UpdateChecker.cancel clears the shared checking flag, and the loop reads that
 * flag before each read.
 */
package com.lib.sdk.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask
    implements Runnable
{
    final UpdateChecker owner;
    private final String saveDir;
    private final String fileName;
    private final String url;

    DownloadTask(UpdateChecker checker, String url, String saveDir, String saveName)
    {
        owner = checker;
        this.url = url;
        this.saveDir = saveDir;
        fileName = saveName;
    }

    public void run()
    {
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        owner.sendMessage(23, 0, 0, null);
        try
        {
            URL url = new URL(this.url);
            conn = (HttpURLConnection)url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            is = conn.getInputStream();
            // This is -1 when the server sends no length, and that value is then passed on as the
            // total in every message.
            int totalBytes = conn.getContentLength();
            File f = new File(saveDir, fileName);
            // Creates or truncates the target file. The directory must already exist, or this
            // throws into the error path.
            fos = new FileOutputStream(f);
            int currentBytes = 0;
            long lastNotifyTime = System.currentTimeMillis();
            byte buffer[] = new byte[8192];
            do
            {
                // Tested before each read, so a cancel takes effect only after the current chunk
                // is written. The partial file is left on disk.
                if(!owner.checking)
                {
                    owner.sendMessage(25, currentBytes, totalBytes, null);
                    break;
                }
                int len = is.read(buffer);
                if(len < 0)
                {
                    owner.sendMessage(29, currentBytes, totalBytes, f.getAbsolutePath());
                    break;
                }
                fos.write(buffer, 0, len);
                fos.flush();
                currentBytes += len;
                long now = System.currentTimeMillis();
                // Progress is sent at most once every 500 ms, counted from the start of the
                // download. A download that finishes sooner than that sends no 27 at all.
                if(now - lastNotifyTime >= 500L)
                {
                    lastNotifyTime = now;
                    owner.sendMessage(27, currentBytes, totalBytes, null);
                }
            } while(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            owner.sendMessage(33, 0, 0, null);
        }
        finally
        {
            if(fos != null)
                try
                {
                    fos.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            if(is != null)
                try
                {
                    is.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }

        }
    }
}
