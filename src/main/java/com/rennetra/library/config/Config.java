/*
 * Holds one application-wide Context in a static field, unset until assigned.
 */
package com.rennetra.library.config;

import android.content.Context;

/**
 * 配置类
 * 
 * @className Config
 * 
 */
public class Config {

	public static Context context;

}
