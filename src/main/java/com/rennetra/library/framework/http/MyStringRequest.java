/*
 * Adapts Volley's StringRequest so callers pass headers and form values per request. The long
 * constructor suits any method and sends params through getParams as the body. The GET constructor
 * folds params into the URL with appendQuery and keeps none for the body. getHeaders adds the
 * app-wide Env headers, and parseNetworkResponse decodes the bytes and attaches Volley cache data.
 */
package com.rennetra.library.framework.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.rennetra.library.config.Env;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest with request headers and form params, decoding responses as UTF-8 unless the
 * response names another charset.
 */
public class MyStringRequest extends StringRequest {

    private final Map<String, String> headers;
    private final Map<String, String> params;

    /**
     * headers may be null.
     */
    public MyStringRequest(Map<String, String> headers, Map<String, String> params, int method,
            String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    /**
     * GET: Volley sends no body, so params go into the URL query.
     */
    public MyStringRequest(Map<String, String> params, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // params is passed on as null here, so getParams sends nothing and the values travel only
        // in the URL.
        this(null, null, Method.GET, appendQuery(url, params), listener, errorListener);
    }

    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Keeps an existing query: url a?x=1 with {y=2} gives a?x=1&y=2, while a gives a?y=2.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys or values are skipped, as in getParams, since URLEncoder cannot encode
                // null.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // Form encoding turns a space into + and turns & or = inside a value into %26 or
                // %3D, so pairs stay apart.
                builder.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                // Only the first pair uses the separator picked above.
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return builder.toString();
    }

    /**
     * Leaves out entries with a null key or value, which Volley refuses; a null map gives an
     * empty body.
     */
    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, so the caller's params map is left unchanged.
        Map<String, String> result = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Env.additionalHttpHeaders, when set, plus this request's headers (which win on a clash).
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = new HashMap<String, String>();
        if (Env.additionalHttpHeaders != null) {
            result.putAll(Env.additionalHttpHeaders);
        }
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset reads the charset from Content-Type and falls back to the given UTF-8;
            // StringRequest itself would fall back to ISO-8859-1.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name from the server falls back to UTF-8 instead of failing the
            // request.
            parsed = new String(response.data, Charset.forName("UTF-8"));
        }
        // parseCacheHeaders builds Volley's cache entry from headers such as Cache-Control and
        // ETag.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
