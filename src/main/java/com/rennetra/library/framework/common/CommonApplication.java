/*
 * Application subclass whose onCreate sets up three things in order, each given this Application
 * as context: the local cache, the image loader, then crash-log capture.
 */
package com.rennetra.library.framework.common;

import android.app.Application;

import com.rennetra.library.framework.cache.CacheConfig;
import com.rennetra.library.framework.imageloader.ImageLoader;
import com.rennetra.library.utils.CrashHandler;

/**
 * 用于APP级的初始化工作
 * 
 */
public class CommonApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化本地缓存
		CacheConfig.getInstance(this).build();
		// 图片加载初始化
		ImageLoader.init(this);
		// 初始化闪退日志捕获
		CrashHandler.getInstance().init(this);

	}
}
