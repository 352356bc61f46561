/*
 * Keeps string values as files in the data folder prepared by CacheConfig, one file per key.
 * get(Context) hands out a shared instance and swaps in a new one when the configured folder path
 * changes. put and getAsString write and read a key's file, getAsJSONObject parses that text, and
 * getCacheSize and clearAll act on every file in the folder. The methods that touch files lock the
 * instance, so a put and a read of one key do not interleave.
 */
package com.rennetra.library.framework.cache;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地文件缓存：每个key一个文件（文件名为key的MD5），位于 CacheConfig 的数据缓存目录
 */
public class RCache {

    private static final String TAG = "RCache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static RCache instance;

    private final File cacheDir;

    private RCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns null when the cache directory is not configured or cannot be created.
     */
    public static synchronized RCache get(Context context) {
        // CacheConfig.build() must have run first; before that the path is null.
        String dir = CacheConfig.getInstance(context).getCacheDataDir();
        if (dir == null) {
            return null;
        }
        // Comparing paths means a rebuild that moved the folder, e.g. to internal storage when
        // external storage is gone, yields a new instance instead of reusing the old folder.
        if (instance == null || !instance.cacheDir.getPath().equals(new File(dir).getPath())) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                return null;
            }
            instance = new RCache(file);
        }
        return instance;
    }

    public synchronized void put(String key, String value) {
        OutputStream out = null;
        try {
            // Opening truncates the file, so put replaces any earlier value; a failed write is
            // only logged.
            out = new FileOutputStream(keyFile(key));
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    /**
     * Null on a miss.
     */
    public synchronized String getAsString(String key) {
        File file = keyFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once after all bytes are gathered keeps a multi-byte character split
            // between two reads intact.
            return new String(bytes.toByteArray(), UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "getAsString " + key, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Null on a miss or when the cached text is not a JSON object.
     */
    public JSONObject getAsJSONObject(String key) {
        // The file read is locked inside getAsString; parsing runs outside the lock.
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Total size in bytes of the cached files.
     */
    public synchronized long getCacheSize() {
        long size = 0;
        // A null listing, when the folder is missing or unreadable, counts as 0 bytes.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public synchronized void clearAll() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Delete results are ignored; a file that stays still counts in getCacheSize.
                file.delete();
            }
        }
    }

    private File keyFile(String key) {
        try {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
            // name whatever characters the key holds.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }

    /**
     * Close errors are swallowed so they do not replace the outcome of the read or write.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
