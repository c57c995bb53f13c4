package com.solmera.xyclient.xytv.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Small string cache kept as one file per key in a folder under the app's cache folder ("ACache"
 * by default, or a named one). It survives restarts until cleared.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        return get(ctx, DIR_NAME);
    }

    /**
     * The cache kept in its own folder cacheName; clear() empties only that folder.
     */
    public static synchronized ACache get(Context ctx, String cacheName) {
        ACache cache = INSTANCES.get(cacheName);
        if (cache == null) {
            cache = new ACache(new File(ctx.getApplicationContext().getCacheDir(), cacheName));
            INSTANCES.put(cacheName, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(cacheDir, MD5.md5(key));
    }

    public synchronized void put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            LogPrint.e("ACache", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The stored text, or null when the key was never put or has been removed.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            int read = 0;
            while (read < buf.length) {
                int n = in.read(buf, read, buf.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buf, 0, read, "UTF-8");
        } catch (IOException e) {
            LogPrint.e("ACache", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
