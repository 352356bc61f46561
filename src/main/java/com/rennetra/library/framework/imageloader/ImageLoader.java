/*
 * Sets up Universal-Image-Loader's shared instance with default display options and displays URLs
 * through it, initialising on first use when init has not been called.
 */
package com.rennetra.library.framework.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：基于 Universal-Image-Loader，内存 + 磁盘缓存
 */
public class ImageLoader {

    public static void init(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The application context keeps the long-lived library singleton from holding an Activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        // A second init is ignored by UIL.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Null or empty url leaves the ImageView as it is.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // UIL throws when it is used before init, so the first load in a fresh process sets it up
        // here.
        if (!loader.isInited()) {
            init(context);
        }
        // Loading runs asynchronously; the view is set once the image comes from memory, disk or
        // network.
        loader.displayImage(url, imageView);
    }
}
