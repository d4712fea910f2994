/*
 * Computes a path's parent directory while refusing to climb above the external storage root.
 */
package com.pelnemex.browser.util;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;

/**
 * 路径助手
 */
public class PathHelper {
    public String appName = "Examplecorp";
    private MediaPlayer mediaPlayer = null;
    private String externalRoot = Environment.getExternalStorageDirectory() + "";

    public String getParentPath(String currentPath) {
        String fullPath = null;
        if (currentPath != null) {
            String temp = currentPath.trim();
            if (temp.length() > 0) {
                // Returns null for null or blank input, and for the storage root itself, matched
                // case-insensitively against the root read at construction. Otherwise it returns
                // File.getParent, which is null for a path with no parent.
                if (temp == null || !temp.equalsIgnoreCase(externalRoot)) {
                    try {
                        File f = new File(temp);
                        if (f != null) {
                            temp = f.getParent();
                            fullPath = temp;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return fullPath;
    }


}
