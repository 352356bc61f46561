/*
 * Stand-in for the analytics SDK's MobclickAgent: takes the configuration and the crash-report
 * switch, and records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channel;
        final EScenarioType scenarioType;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType scenarioType) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
            this.scenarioType = scenarioType;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }
}
