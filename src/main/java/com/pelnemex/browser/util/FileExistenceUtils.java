/*
 * Reports whether a file or directory exists at a path, treating a null path as absent.
 */
package com.pelnemex.browser.util;

import java.io.File;

public class FileExistenceUtils {
    public static boolean fileExists(String name) {
        return (name != null && new File(name).exists());
    }
}
