/*
 * Writes one object to a file with Java serialization and reads it back. The caller passes the
 * same path to both methods and casts the loaded object itself.
 */
package com.pelnemex.browser.downloadmanger.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化和反序列化工具
 */

public class SerializationUtil {
    /**
     * 保存对象，存放到本地
     */
    public static boolean saveObject(Object obj, String objFile) {
        // Stays false for a null object, a null or empty path, or any failure while writing; it
        // becomes true only after the object is written and both streams are closed.
        boolean result = false;

        if (obj != null && objFile != null && objFile.length() > 0) {
            try {
                FileOutputStream fos = new FileOutputStream(objFile);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(obj);
                oos.close();
                fos.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }

        return result;
    }

    /**
     * 获取对象，从本地读取
     */
    public static Object loadObject(String objFile) {
        // Stays null when the file does not exist, or when opening, reading or resolving the
        // stored class throws.
        Object obj = null;

        if (new File(objFile).exists()) {
            try {
                FileInputStream fis = new FileInputStream(objFile);
                ObjectInputStream ois = new ObjectInputStream(fis);
                obj = ois.readObject();
                ois.close();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }
}
