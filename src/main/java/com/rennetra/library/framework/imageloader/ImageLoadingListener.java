/*
 * Callback for an image load, signaling success or error with no data.
 */
package com.rennetra.library.framework.imageloader;

/**
 * 功能：图片加载监听器;
 */
public interface ImageLoadingListener {

	public void onSuccess();

	public void onError();

}
