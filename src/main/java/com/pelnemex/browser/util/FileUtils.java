/*
 * Small file helpers: creating a directory path, reading a stream into one string, and checking
 * storage through StorageUtils.
 */
package com.pelnemex.browser.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Returns true when anything already exists at the path, directory or not. Otherwise it
     * returns whether mkdirs created the path along with its parents.
     */
    public static boolean createDirectory(String path) {
        File f = new File(path);
        f.isDirectory();
        if (!f.exists()) {
            return f.mkdirs();
        }
        return true;
    }

    /**
     * 获取数据流的字符串值
     */
    public static String readStream(InputStream in) {
        // Lines are joined with no separators, so line breaks are lost. After an IOException, the
        // text read so far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 验证SD卡是否可用
     */
    public static boolean isReady() {
        return StorageUtils.getStorageRoot() != null;
    }
}
