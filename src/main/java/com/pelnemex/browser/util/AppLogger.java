/*
 * Sends each message to logcat while debugEnabled is set, and appends it with a day stamp to a
 * single log file on external storage. The five logging methods differ only in logcat level and
 * tag, and all of them pass through writeToFile, which skips the disk once fileLogEnabled is
 * false. writeFile creates the folder and file when needed and starts the file over once it grows
 * past about 2 MiB. It swallows IOException, so a failed disk write never reaches the caller. The
 * static fields initialize in the order written, and getLogDirectory both builds the path and may
 * turn file logging off.
 */
package com.pelnemex.browser.util;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.pelnemex.browser.GlobalApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogger {

    /**
     * Controls only the logcat output; writing to the file is governed separately by
     * fileLogEnabled.
     */
    private static boolean debugEnabled = true;
    /**
     * Starts true, and only getLogDirectory clears it, when external storage is not mounted.
     */
    private static boolean fileLogEnabled = true;
    /**
     * Runs after the two flags above, because getLogDirectory() may set fileLogEnabled to false.
     * If this field were declared before fileLogEnabled, that field's own initializer would set it
     * back to true. With no mounted storage the path becomes "/.crash/pelnemex_browser_log.txt".
     */
    public static String logFilePath = getLogDirectory() + "/.crash/pelnemex_browser_log.txt";
    private static String tag = "Mylog";
    /**
     * Holds one SimpleDateFormat per thread, created lazily by getDateFormat, because a
     * SimpleDateFormat must not be shared between threads.
     */
    private static ThreadLocal dateFormatHolder = new ThreadLocal();
    private static FileWriter writer = null;

    public static void debug(Object obj) {
        if (debugEnabled) {
            Log.d(tag, "" + obj);
        }
        // Concatenating with "" turns a null obj into the text "null" instead of throwing.
        String msg = "" + obj;
        writeToFile(msg);
    }

    public static void info(Object obj){
        if (debugEnabled) {
            Log.i(tag, "" + obj);
        }
        String msg = "" + obj;
        writeToFile(msg);
    }

    /**
     * The file line carries only the message; the tag reaches logcat alone.
     */
    public static void infoTagged(String tag, Object obj){
        if (debugEnabled) {
            Log.i(tag, "" + obj);
        }
        String msg = "" + obj;
        writeToFile(msg);
    }

    public static void errorTagged(String tag, Object obj){
        if (debugEnabled) {
            Log.e(tag, "" + obj);
        }
        // Unlike the other methods, the file line keeps the tag, joined to the message by a comma:
        // tag "Net" with obj 404 is written as "Net,404".
        String truthMsg = tag+","+obj;
        writeToFile(truthMsg);
    }

    public static void error(Object obj) {
        if (debugEnabled) {
            Log.e(tag, "" + obj);
        }
        String msg = "" + obj;
        writeToFile(msg);
    }

    public static void writeToFile(String msg) {
        if (fileLogEnabled) {
            writeFile(msg, logFilePath, true);
        }
    }
    public static void writeFile(String str, String fileName,
                                 boolean append) {
        StringBuffer sb = new StringBuffer();
        try {
            File file = new File(fileName);

            File dirFilt = file.getParentFile();

            // Parent folders are made first, so createNewFile below does not fail for lack of a
            // directory.
            if(!dirFilt.exists()){

                Log.i(tag, "创建目录");

                dirFilt.mkdirs();
            }

            if(!file.exists()){
                Log.i(tag, "创建文件");

                file.createNewFile();

                File[] files=new File[]{file};
                String[] filesPaths=new String[1];
                for (int i = 0; i < files.length; i++) {
                    filesPaths[i] = files[i].getAbsolutePath();
                }
                // Asks the media scanner to index the new file so it is listed for other apps and
                // a connected computer; this happens only on the call that creates the file, and
                // it uses GlobalApplication.appContext.
                MediaScannerConnection.scanFile(GlobalApplication.appContext,filesPaths,null,null);


            }
            // An unwritable file is only reported to logcat, and the message is dropped.
            if(!file.canWrite()){
                Log.i(tag, "不能写入日志文件");
            }else {

                // Each line is the day stamp, " -->", the message and CRLF; the stamp has no time
                // of day.
                sb.append(getDateFormat().format(new Date(
                        System.currentTimeMillis())) + " -->");
                sb.append(str);
                sb.append("\r\n");

                // The size is checked before writing. Once the file exceeds 2 * 1024 * 1024 =
                // 2,097,152 bytes it is deleted and recreated empty, so the file can pass the
                // limit by one line, and older entries are discarded rather than kept in a second
                // file.
                if (file.length() > 2 * 1024 * 1024) {
                    file.delete();
                    file.createNewFile();
                }
                // A writer is opened, flushed and closed for each message, so nothing stays open
                // between calls; append decides whether the line is added to the file or replaces
                // its content.
                FileWriter writer = new FileWriter(fileName, append);
                if (writer != null) {
                    writer.write(sb.toString());
                    writer.flush();
                    writer.close();
                }

            }

        } catch (IOException e) {
        } finally {
            sb = null;
        }
    }
    public static DateFormat getDateFormat() {
        DateFormat df = (DateFormat) dateFormatHolder.get();
        if (df == null) {
            df = new SimpleDateFormat("yyyy.MM.dd");
            dateFormatHolder.set(df);
        }
        return df;
    }

    /**
     * Returns the external storage root plus "/com.pelnemex/Browser/", with a trailing slash, and
     * creates that folder if it does not exist. When storage is not mounted it returns "" and
     * turns off file logging as a side effect.
     */
    public static String getLogDirectory() {
        String path = "";
        File fpath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            fpath = Environment.getExternalStorageDirectory();
        else {
            fileLogEnabled = false;
        }
        if (fpath != null) {
            try {
                // The canonical form resolves symbolic links; if resolving fails, the absolute
                // path is used instead.
                path = fpath.getCanonicalPath() + "/com.pelnemex/Browser/";
            } catch (IOException e) {
                path = fpath.getAbsolutePath() + "/com.pelnemex/Browser/";
                e.printStackTrace();
            }
            File fdir = new File(path);
            if (!fdir.exists())
                fdir.mkdirs();
        }
        return path;

    }
}
