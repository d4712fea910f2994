/*
 * Packs a list of files into one flat zip archive. The constructor records the inputs and creates
 * an empty file at zipPath. compress then overwrites that file with one entry per existing source.
 */
package com.pelnemex.browser.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {

    private String[] sourceFiles;
    private String zipPath;

    public ZipCompressor(String[] sourceFiles, String zipPath) {
        this.sourceFiles = sourceFiles;
        this.zipPath = zipPath;
        File f = new File(zipPath);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void compress() {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[2048];

            for (int i = 0; i < sourceFiles.length; i++) {
                Log.e("Compress", "Adding: " + sourceFiles[i]);
                // A missing source is logged and skipped, so it is left out of the archive.
                if (new File(sourceFiles[i]).exists()) {
                    FileInputStream fi = new FileInputStream(sourceFiles[i]);
                    origin = new BufferedInputStream(fi, 2048);
                    // Entry names keep only the text after the last "/", so directory parts are
                    // dropped. Two sources with the same file name produce a duplicate entry.
                    // ZipOutputStream rejects it with an exception, which stops compress at that
                    // file.
                    ZipEntry entry = new ZipEntry(sourceFiles[i].substring(sourceFiles[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                } else {
                    Log.e("Compress", sourceFiles[i] + "不存在");

                }
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
