/*
 * Static glue between network responses and RCache. It stores a response string under a key, reads
 * it back with a fallback JSON string, and builds the cache key from a url plus its parameters.
 */
package com.rennetra.library.framework.common;

import android.content.Context;
import android.text.TextUtils;

import com.rennetra.library.framework.cache.RCache;

import java.util.Map;
import java.util.Set;

/**
 * 网络请求辅助类，用于处理一些通用的网络请求
 * 
 */
public class HttpAssist {
	@SuppressWarnings("unused")
	private static final String TAG = "HttpAssist";

	/**
	 * 将访问网络请求时获取的数据存入本地cache
	 */
	public static void putResq2Cache(Context context, String httpKey,
			String data) {
		RCache cache = RCache.get(context);
		if (cache != null) {
			cache.put(httpKey, data);
		}
	}

	/** 获取本地cache的对应key的返回数据 */
	public static String getLocalData(Context context, String httpKey) {
		// An empty key, a null cache or an exception while reading each yield the fallback JSON
		// with code -1, so the caller gets parsable text instead of an exception.
		if (TextUtils.isEmpty(httpKey)) {
			return "{\"code\": -1}";
		}
		try {
			RCache cache = RCache.get(context);
			if (cache != null) {
				return cache.getAsString(httpKey);
			}
		} catch (Exception ignored) {
		}
		return "{\"code\": -1}";
	}

	/**
	 * 获取请求接口的缓存key值；
	 */
	public static String getCacheUrl(String url, Map<String, String> params) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(url);
		// A null map returns the url unchanged, and so does an empty map, which skips the block
		// below.
		if (params == null) {
			return strBuilder.toString();
		}
		// Pairs are appended in the map's iteration order, so the key depends on the map type. For
		// example, url "u" with {a=1, b=2} in insertion order gives "u?a=1&b=2".
		Set<String> keySet = params.keySet();
		int size = keySet.size();
		if (size > 0) {
			strBuilder.append("?");
			for (String key : keySet) {
				String value = params.get(key);
				strBuilder.append(key).append("=").append(value).append("&");
			}
			// Drops the trailing '&' the loop leaves after the last pair.
			strBuilder.setLength(strBuilder.length() - 1);
			url = strBuilder.toString();
		}
		return url;
	}
}
