package com.brimeza.app.thl.service.common;

/**
 * 缓存参数; a null cacheKey lets CacheParams build the key from url and params.
 */
public class CacheBean {

    private String cacheKey;

    public CacheBean(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
