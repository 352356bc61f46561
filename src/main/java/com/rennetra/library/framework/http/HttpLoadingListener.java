/*
 * Callback that gets a typed result on success, or a status code and message on failure.
 */
package com.rennetra.library.framework.http;

public interface HttpLoadingListener<T> {

	void onSuccess(int httpStatusCode, T ret);

	void onFailure(int httpStatusCode, String strMsg);

}
