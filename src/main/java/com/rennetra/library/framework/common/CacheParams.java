/*
 * Holds a request's url, parameter map and cache key. When no key is given, the key is built from
 * url and params by HttpAssist.getCacheUrl.
 */
package com.rennetra.library.framework.common;

import com.rennetra.library.utils.StringUtils;

import java.util.Map;

/**
 * 缓存参数类，可不传，若不传，则默认使用url+params;
 */
public class CacheParams {

	private String url; // 请求的url
	private Map<String, String> params; // url包含的参数键值对
	private String cacheKey; // 缓存时的key

	public CacheParams(String url) {
		this(url, null);
	}

	public CacheParams(Map<String, String> params) {
		this("http://203.0.113.10:8080/userAppRequest", params);
	}

	public CacheParams(String url, Map<String, String> params) {
		this(url, params, HttpAssist.getCacheUrl(url, params));
	}

	public CacheParams(String url, Map<String, String> params, String cacheKey) {
		super();
		this.url = url;
		this.params = params;
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		// The key is rebuilt only when url is non-empty and the key is empty. A key set through
		// setCacheKey is kept, and later changes to url or params do not refresh a key that is
		// already non-empty.
		if (!StringUtils.isEmpty(url) && StringUtils.isEmpty(cacheKey)) {
			cacheKey = HttpAssist.getCacheUrl(url, params);
		}
		return cacheKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
}
