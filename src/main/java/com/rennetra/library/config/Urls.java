package com.rennetra.library.config;

/**
 * 网络API
 * @className Urls
 *
 */
public class Urls {
	
	public static final String BASE_IMG_URL =  "http://203.0.113.16:8080";  // 图片的前缀
	/**
	 * Built from BASE_IMG_URL, so both share one host.
	 */
	public static final String BASE_URL =  BASE_IMG_URL + "/userAppRequest";  // 后台控制的前缀
	
	
}
