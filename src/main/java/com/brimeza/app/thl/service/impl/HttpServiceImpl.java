/*
 * Implements the service's POST and GET calls on HttpUtils, adapting its listener to
 * HttpRespListener. Every request goes through a Reply subclass, whose onFailure forwards the
 * transport failure unchanged. Each subclass decides what success means: the raw text (passOn), a
 * JSONObject, or a Gson-parsed BaseResult whose state becomes the code. A parse failure reaches
 * onFail with the hit_prase_json_failure text, which the default onFail shows as a toast. The
 * overloads without a CacheBean pass null, which ends as no CacheParams.
 */
package com.brimeza.app.thl.service.impl;

import com.brimeza.app.thl.R;
import com.brimeza.app.thl.result.BaseResult;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.CacheBean;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.rennetra.library.config.Config;
import com.rennetra.library.framework.common.CacheParams;
import com.rennetra.library.framework.common.Json4Object;
import com.rennetra.library.framework.http.HttpLoadingListener;
import com.rennetra.library.framework.http.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpService over HttpUtils (Volley), which delivers on the main thread; failures reach the
 * listener as onFail(-1, null, message).
 */
public class HttpServiceImpl extends HttpService {

    @Override
    public void postString(String url, Map<String, String> params, HttpRespListener<String> listener) {
        postString(url, params, null, listener);
    }

    @Override
    public void postString(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener<String> listener) {
        HttpUtils.postString(Config.context, url, params, toCacheParams(url, params, cacheBean), passOn(listener));
    }

    @Override
    public void postJSONObject(String url, Map<String, String> params, HttpRespListener<JSONObject> listener) {
        postJSONObject(url, params, null, listener);
    }

    @Override
    public void postJSONObject(String url, Map<String, String> params, CacheBean cacheBean, final HttpRespListener<JSONObject> listener) {
        HttpUtils.postString(Config.context, url, params, toCacheParams(url, params, cacheBean), new Reply(listener) {
            @Override
            public void onSuccess(int code, String ret) {
                JSONObject json;
                try {
                    // A body that is not a JSON object, such as an empty string or a bare array,
                    // lands in onFail with the HTTP layer's code and the exception.
                    json = new JSONObject(ret);
                } catch (JSONException e) {
                    listener.onFail(code, e, parseFailure());
                    return;
                }
                listener.onSuccess(code, json);
            }
        });
    }

    @Override
    public void getString(String url, Map<String, String> params, CacheBean cacheBean, HttpRespListener<String> listener) {
        HttpUtils.getString(Config.context, url, params, toCacheParams(url, params, cacheBean), passOn(listener));
    }

    @Override
    public void post2Result(String url, Map<String, String> params, HttpRespListener listener, Class<? extends BaseResult> responseClass) {
        post2Result(url, params, null, listener, responseClass);
    }

    /**
     * The listener gets the parsed result with code = the integer value of its state.
     */
    @Override
    public void post2Result(String url, Map<String, String> params, CacheBean cacheBean, final HttpRespListener listener, final Class<? extends BaseResult> responseClass) {
        HttpUtils.postString(Config.context, url, params, toCacheParams(url, params, cacheBean), new Reply(listener) {
            @Override
            public void onSuccess(int code, String ret) {
                // A null from fromJson is reported as a parse failure with no exception.
                BaseResult result = Json4Object.fromJson(ret, responseClass);
                if (result == null) {
                    listener.onFail(code, null, parseFailure());
                    return;
                }
                int state;
                try {
                    // The state string becomes the code, so "1" calls onSuccess(1, result). A
                    // missing state reads as "" through getState and, like any non-number, fails
                    // parsing and goes to onFail.
                    state = Integer.parseInt(result.getState());
                } catch (NumberFormatException e) {
                    listener.onFail(code, e, parseFailure());
                    return;
                }
                listener.onSuccess(state, result);
            }
        });
    }

    /** Hands a transport failure on to the listener. */
    private abstract static class Reply implements HttpLoadingListener<String> {
        private final HttpRespListener<?> listener;

        Reply(HttpRespListener<?> listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(int code, String msg) {
            // No exception is passed. An empty msg makes the default onFail show the
            // network-failure toast.
            listener.onFail(code, null, msg);
        }
    }

    /** Hands the body on as it came. */
    private static Reply passOn(final HttpRespListener<String> listener) {
        return new Reply(listener) {
            @Override
            public void onSuccess(int code, String ret) {
                listener.onSuccess(code, ret);
            }
        };
    }

    private static CacheParams toCacheParams(String url, Map<String, String> params, CacheBean cacheBean) {
        // No CacheBean gives no CacheParams. With one, its key, which may be null, goes to
        // CacheParams together with url and params.
        return cacheBean == null ? null : new CacheParams(url, params, cacheBean.getCacheKey());
    }

    private static String parseFailure() {
        return Config.context.getString(R.string.hit_prase_json_failure);
    }
}
