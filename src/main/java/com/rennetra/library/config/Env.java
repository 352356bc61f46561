/*
 * Holds mutable static application state: screen and menu measurements, display and data-saving
 * modes, app version and install status, latest-version details, avatar keys and extra HTTP
 * headers. Fields without initializers start at 0, false or null until other code assigns them,
 * and every instance and class reading them sees the same values.
 */
package com.rennetra.library.config;

import android.telephony.TelephonyManager;

import java.util.Map;

/**
 * 环境变量
 * 
 * @className Env
 * 
 */
public class Env {
	public static boolean isRightOpen = false;

	// 右菜单栏打开和关闭时的偏移量
	public static int rightMenuOffset;
	public static int lefMenuOffset;
	// 高亮区大小
	public static int leftMenuHeight;
	public static int topBannerHeight;
	public static int laucherSoomthHeight;
	// 设备屏幕尺寸
	public static int screenWidth;
	public static int screenHeight;

	public static float density;

	/*
	 * 是否开启夜间模式
	 */
	public static boolean isNightMode = false;
	/*
	 * 是否开启省流量模式，默认不开启
	 */
	public static boolean isSaveFlow = false;

	public static boolean isLocation = false;

	// 栏目的tab的高度
	public static int tabHeight;

	public static int statusBarHeight;

	public static String packageName;

	public static TelephonyManager telephonyManager;

	/**
	 * 日志记录的前缀
	 */
	public static String logTagPrefix;

	public static String versionName;

	public static int versionCode; // 版本号

	public static boolean appRunning = false; // 应用是否在任务管理器中运行

	public static int appID = 0;

	/**
	 * These are the allowed values for installStatus.
	 */
	public static final int INSTALL_STATUS_NO_CHANGE = 0;
	public static final int INSTALL_STATUS_NEW = 1;
	public static final int INSTALL_STATUS_UPDATE = 2;

	/**
	 * 用来保存是否是第一次安装启动或者是更新后第一次启动,0为没改变，1为首次安装，2为更新
	 */
	public static int installStatus;

	public static String latestVersionRemind = "";
	public static String latestVersionApk = "";
	/**
	 * This is the latest-version name before any other value is stored; latestVersionCode defaults
	 * to 0.
	 */
	public static String latestVersionName = "1.0.0";
	public static int latestVersionCode;

	// 默认推送状态
	public static final String ON = "on";
	public static final String OFF = "off";
	public static boolean isAppNew = true;

	public static final String webViewNight = "&night";

	/**
	 * 热点图的高度
	 */
	public static int INFO_FOCUS_HEIGHT;

	// 用户的头像
	public static final String CROP_AVATAR = "crop_avatar";
	public static final String USER_AVATAR = "user_avatar";
	public static final String ORIGINAL_AVATAR = "original_avatar";

	/**
	 * Null until some code assigns a map.
	 */
	public static Map<String, String> additionalHttpHeaders;

}
