/*
 * Static helpers over the app's RCache store for a given Context: writing a string, reading it
 * back as a string or JSONObject, reporting the cache size as text formatted by FileUtils, and
 * clearing everything.
 */
package com.rennetra.library.framework.common;

import android.content.Context;

import com.rennetra.library.framework.cache.RCache;
import com.rennetra.library.utils.FileUtils;

import org.json.JSONObject;

public class Common {

	/**
	 * 缓存本地接口数据
	 * 
	 * @param context
	 *            上下文
	 * @param cacheName
	 *            缓存名称
	 * @param cacheContent
	 *            缓存内容
	 */
	public static void putCache(Context context, String cacheName,
			String cacheContent) {
		RCache cache = RCache.get(context);
		// If RCache.get returns null, the write is skipped silently.
		if (cache != null) {
			cache.put(cacheName, cacheContent);
		}
	}

	public static String getCacheAsString(Context context, String cacheKey) {
		return RCache.get(context).getAsString(cacheKey);
	}

	public static JSONObject getCacheAsJSONObject(Context context,
			String cacheKey) {
		return RCache.get(context).getAsJSONObject(cacheKey);
	}

	public static String getCacheSize(Context context) {
		return FileUtils.convertFileSize(RCache.get(context).getCacheSize());
	}

	public static void clearCache(Context context) {
		RCache.get(context).clearAll();
	}


}
