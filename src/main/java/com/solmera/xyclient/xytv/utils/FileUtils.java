package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 文件工具. Local files live under &lt;external storage&gt;/BanliTV/ (the folder SettingsActivity
 * measures and clears).
 */
public class FileUtils {
    private static final String ROOT_DIR = "BanliTV";
    private static final Random RANDOM = new Random();

    /**
     * The folder for the given sub path, created when missing, with a trailing "/".
     *
     * @param inCacheDir true for the app's cache folder instead of the shared BanliTV folder
     */
    public static String getLocalFilePath(String subDir, boolean inCacheDir) {
        File base;
        if (inCacheDir) {
            base = Utils.applicationContext.getCacheDir();
        } else {
            base = new File(Environment.getExternalStorageDirectory(), ROOT_DIR);
        }
        File dir = new File(base, subDir == null ? "" : subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new file name: time and a random number in front of the given name, e.g. "1700000000000_42.jpg"
     * for ".jpg".
     */
    public static String getRandFileName(String name) {
        return System.currentTimeMillis() + "_" + RANDOM.nextInt(10000) + name;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delFile(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Bytes in a file, or in all files under a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * E.g. "512.00B", "1.50KB", "3.20MB", "1.05GB"; 0 gives ".00B".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    /**
     * StatFs of the nearest existing folder holding the given path.
     */
    public static StatFs getStatFs(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return new StatFs(file == null ? Environment.getExternalStorageDirectory().getPath() : file.getPath());
    }

    /**
     * Free space available to the app, in whole MB.
     */
    public static long calculateSize(StatFs statFs) {
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
    }

    /**
     * Opens the file with an app that handles the MIME type, e.g. the package installer for an APK.
     */
    public static void openFile(Context context, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        context.startActivity(intent);
    }
}
