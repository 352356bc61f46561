/*
 * Sets up the process at startup: it stores the application context statically and in
 * Config.context, then starts the Baidu map SDK, JPush with debug logging off, and Umeng analytics
 * with uncaught-exception capture on. Code that reads Config.context, such as OrderCountRequest,
 * depends on this running first.
 */
package com.brimeza.app.thl.app;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.rennetra.library.config.Config;
import com.rennetra.library.framework.common.CommonApplication;
import com.umeng.analytics.MobclickAgent;

public class MyApp extends CommonApplication {
	private static Context mContext;
	private static final String TAG = "app";

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Shared with library code that takes its context from Config rather than from a
		// parameter.
		Config.context = mContext;

		SDKInitializer.initialize(this);

		// 极光推送
		JPushInterface.init(this);
		// 极光推送调试模式
		JPushInterface.setDebugMode(false);

		MobclickAgent.startWithConfigure(
				new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", "wangshangwuliu",
						MobclickAgent.EScenarioType.E_UM_NORMAL));

		// Lets the analytics SDK record crashes from uncaught exceptions.
		MobclickAgent.setCatchUncaughtExceptions(true);
	}

	public static Context getContext() {
		return mContext;
	}
}
