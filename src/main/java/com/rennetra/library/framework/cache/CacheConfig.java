package com.rennetra.library.framework.cache;

import android.content.Context;

import java.io.File;

/**
 * 缓存配置：在 Application.onCreate 中 getInstance(context).build()，之后可用 getInstance()
 */
public class CacheConfig {

    private static CacheConfig instance;

    private Context mContext;
    // 接口数据缓存目录
    private String cacheDataDir;
    // 图片缓存目录，以分隔符结尾
    private String cacheBitmapExternalDir;

    private CacheConfig() {
    }

    /**
     * Keeps the latest application context, so build() after an app restart in the same process
     * uses the current one.
     */
    public static synchronized CacheConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CacheConfig();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * Null until getInstance(Context) has run.
     */
    public static CacheConfig getInstance() {
        return instance;
    }

    /**
     * Picks the external cache dir, or the internal one when no external storage is mounted, and
     * creates the data and bitmap folders beneath it.
     */
    public CacheConfig build() {
        File root = mContext.getExternalCacheDir();
        if (root == null) {
            root = mContext.getCacheDir();
        }
        File data = new File(root, "data");
        File bitmap = new File(root, "bitmap");
        data.mkdirs();
        bitmap.mkdirs();
        cacheDataDir = data.getAbsolutePath() + File.separator;
        cacheBitmapExternalDir = bitmap.getAbsolutePath() + File.separator;
        return this;
    }

    /**
     * Null until build() has run.
     */
    public String getCacheDataDir() {
        return cacheDataDir;
    }

    public String getCacheBitmapExternalDir() {
        return cacheBitmapExternalDir;
    }
}
