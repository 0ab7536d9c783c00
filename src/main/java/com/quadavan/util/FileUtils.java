/*
 * Deletes and lists files under the app's internal files directory, resolving each name relative
 * to that directory or to a subdirectory of it.
 */
package com.quadavan.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName);
        // A missing file gives false without calling delete.
        return file.exists() && file.delete();
    }



    public static boolean deleteFileInDir(Context context, String dirName, String fileName) {
        File dir = new File(context.getFilesDir(), dirName);
        File file = new File(dir, fileName);
        return file.exists() && file.delete();
    }



    public static File[] listFiles(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        // Gives null if the directory does not exist or is not a directory.
        return dir.listFiles();
    }
}
