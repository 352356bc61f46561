/*
 * Wraps HttpClient so callers get an HttpLoadingListener callback and optional response caching.
 * Each getString and postString overload fills missing headers, params or CacheParams with null
 * and ends in one full method. That method adapts the listener into an HttpHandler. On failure the
 * listener receives -1 and the error message instead of HttpHandler's default toast.
 */
package com.rennetra.library.framework.http;

import android.content.Context;

import com.rennetra.library.framework.common.CacheParams;
import com.rennetra.library.framework.common.Common;

import java.util.Map;

public class HttpUtils {

	public static void getString(final Context context, final String url,
			final HttpLoadingListener listener) {
		getString(context, url, null, null, listener);
	}

	public static void getString(final Context context, final String url,
			CacheParams cacheParams, final HttpLoadingListener listener) {
		getString(context, url, null, cacheParams, listener);
	}

	public static void getString(final Context context, final String url,
			Map<String, String> params, final HttpLoadingListener listener) {
		getString(context, url, params, null, listener);
	}

	public static void getString(final Context context, final String url,
			Map<String, String> params, final CacheParams cacheParams,
			final HttpLoadingListener listener) {
		HttpClient.HttpHandler handler = new HttpClient.HttpHandler() {
			@Override
			public void onSuccess(int statusCode, String message) {
				listener.onSuccess(statusCode, message);
				// The listener runs first, then the response is stored only if the cache key
				// equals the request url exactly. For example, a key "u?a=1" built from params
				// never matches url "u", so nothing is cached. A null key never matches either.
				if (cacheParams != null && url.equals(cacheParams.getCacheKey())) {
					Common.putCache(context, cacheParams.getCacheKey(), message);
				}
			}

			@Override
			public void onFailure(Context context, Exception error, String desc) {
				// HttpClient passes no status code on failure, so -1 stands in for it.
				listener.onFailure(-1, desc);
			}
		};
		HttpClient.getInstance().onGet(context, url, params, handler);
	}

	public static void postString(final Context context, final String url,
			Map<String, String> params, final HttpLoadingListener listener) {
		postString(context, url, null, params, null, listener);
	}
	
	public static void postString(final Context context, final String url,
			Map<String, String> headers, Map<String, String> params, final HttpLoadingListener listener) {
		postString(context, url, headers, params, null, listener);
	}

	public static void postString(final Context context, final String url,
			Map<String, String> params, CacheParams cacheParams,
			final HttpLoadingListener listener) {
		postString(context, url, null, params, cacheParams, listener);
	}

	public static void postString(final Context context, final String url,
			Map<String, String> headers, final Map<String, String> params, final CacheParams cacheParams,
			final HttpLoadingListener listener) {
		HttpClient.HttpHandler handler = new HttpClient.HttpHandler() {
			@Override
			public void onSuccess(int statusCode, String message) {
				listener.onSuccess(statusCode, message);
				// Same exact-match rule as in getString: the body is cached only when the key
				// equals url.
				if (cacheParams != null && url.equals(cacheParams.getCacheKey())) {
					Common.putCache(context, cacheParams.getCacheKey(), message);
				}
			}

			@Override
			public void onFailure(Context context, Exception error, String desc) {
				listener.onFailure(-1, desc);
			}
		};
		HttpClient.getInstance().onPost(context, url, headers, params, handler);
	}

}
