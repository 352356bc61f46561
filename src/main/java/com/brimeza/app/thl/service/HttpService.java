package com.brimeza.app.thl.service;

import com.brimeza.app.thl.result.BaseResult;
import com.brimeza.app.thl.service.common.CacheBean;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.impl.HttpServiceImpl;

import java.util.Map;

import org.json.JSONObject;

/**
 * http请求抽象
 */
public abstract class HttpService {
    private static HttpService httpService;

    /**
     * Lazy and not synchronized; the first call decides the one HttpServiceImpl used afterwards.
     */
    public static HttpService get() {
        if (httpService == null) {
            httpService = new HttpServiceImpl();
        }
        return httpService;
    }

    /**
     * 资源方式获取String（post请求）
     *
     * @param url
     * @param params
     * @param listener
     */
    public abstract void postString(String url, Map<String, String> params, HttpRespListener<String> listener);

    /**
     * 资源方式获取String（post请求）
     * 带缓存
     *
     * @param url
     * @param params
     * @param cacheBean
     * @param listener
     */
    public abstract void postString(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener<String> listener);

    /**
     * 资源方式获取jsonobject（post请求）
     *
     * @param url
     * @param params
     * @param listener
     */
    public abstract void postJSONObject(String url, Map<String, String> params, HttpRespListener<JSONObject> listener);

    /**
     * 资源方式获取jsonobject（post请求）
     * 带缓存
     *
     * @param url
     * @param params
     * @param listener
     */
    public abstract void postJSONObject(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener<JSONObject> listener);


    /**
     * get方式字符串请求
     *
     * @param url
     * @param params
     * @param listener
     */
    public abstract void getString(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener<String> listener);

    /**
     * @param url
     * @param params
     * @param responseClass 返回的class
     */
    public abstract void post2Result(String url, Map<String, String> params, HttpRespListener listener, final Class<? extends BaseResult> responseClass);

    /**
     * Same as the overload above with a CacheBean added; the listener is raw, so results are not
     * type-checked at compile time.
     */
    public abstract void post2Result(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener listener, final Class<? extends BaseResult> responseClass);



}
