/*
 * Sends string GET and POST requests through Volley and reports results to an HttpHandler. A
 * lazily created singleton owns one RequestQueue, built from the application context on the first
 * request. Success always reports the literal status 200, since the Volley listener receives only
 * the body. Failures pass the VolleyError and its message to onFailure, whose default shows a
 * toast chosen by exceptionHandler.
 */
package com.rennetra.library.framework.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennetra.library.utils.Logs;
import com.rennetra.library.utils.ToastUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * 功能：http请求功能类;
 */
public class HttpClient {

	private static HttpClient instance;
	/** One queue, made on first use, serves every request. */
	private RequestQueue queue;

	private HttpClient() {
	}

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void onPost(final Context context, final String url,
			Map<String, String> params, final HttpHandler listener) {
		onPost(context, url, null, params, listener);
	}

	public void onPost(final Context context, final String url,
			Map<String, String> headers, Map<String, String> params,
			final HttpHandler listener) {
		RequestQueue queue = getQueue(context);
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(200, response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w("onErrorResponse", "onErrorResponse: " + url);
				listener.onFailure(context, error, error.getMessage());
			}
		};
		// MyStringRequest receives the headers and form params for the POST. This request keeps
		// Volley's default retry policy.
		StringRequest request = new MyStringRequest(headers, params,
				Method.POST, url, successListener, errorListener);
		// Volley's own response cache is disabled. Any caching is done by callers through RCache.
		request.setShouldCache(false);
		queue.add(request);
	}

	public void onGet(final Context context, final String url,
			Map<String, String> params, final HttpHandler listener) {
		RequestQueue queue = getQueue(context);
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logs.v("HttpClient", url + "==>" + response);
				listener.onSuccess(200, response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w("dev-get-onErrorResponse", "onErrorResponse: " + url);
				listener.onFailure(context, error, error.getMessage());
			}
		};
		StringRequest request = new MyStringRequest(params, url,
				successListener, errorListener);
		request.setShouldCache(false);
		// Sets a 30 s initial timeout, 2 retries and backoff multiplier 1.0. Volley adds timeout ×
		// multiplier on each retry, so the three attempts wait 30 s, 60 s and 120 s.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1.0f));
		queue.add(request);
	}

	/**
	 * Synchronized so that concurrent first calls share one queue. The application context keeps
	 * the queue from holding an Activity.
	 */
	private synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	/**
	 * Subclasses must implement onSuccess. onFailure defaults to the toast from exceptionHandler,
	 * and overriding it replaces that toast.
	 */
	public abstract static class HttpHandler {
		public abstract void onSuccess(int statusCode, String message);

		public void onFailure(Context context, Exception error, String desc) {
			exceptionHandler(context, error);
		}
	}

	public static void exceptionHandler(Context context, Exception error) {
		// Volley wraps the network exception; its cause tells what went wrong.
		Throwable cause = error instanceof VolleyError && error.getCause() != null ? error.getCause() : error;
		// An unknown host or a socket error shows the network toast. Every other cause shows the
		// load-failure toast.
		if (cause instanceof UnknownHostException) {
			ToastUtils.showNetworkException(context);
		} else if (cause instanceof SocketException) {
			ToastUtils.showNetworkException(context);
		} else {
			ToastUtils.showLoadFailure(context);
		}
	}
}
