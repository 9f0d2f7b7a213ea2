/*
 * Checks whether external storage is mounted, and empties a directory tree, returning true only if
 * every delete succeeded.
 */
package com.evvitor.baselibrary.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除目录下的全部内容（保留目录本身）
     */
    public static boolean delAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // A path that is not a readable directory gives null here, and so returns false.
        if (files == null) return false;
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) ok &= delAllFile(file.getPath());
            ok &= file.delete();
        }
        return ok;
    }
}
