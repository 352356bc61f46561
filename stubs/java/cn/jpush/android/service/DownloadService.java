/*
 * Stand-in for the push SDK's downloader of message content: the stand-in downloads nothing, so
 * nothing is ever pending.
 */
package cn.jpush.android.service;

import android.content.Context;

public class DownloadService {

    public static boolean hasPendingDownloads() {
        return false;
    }

    public static void resumeDownloads(Context context) {
    }
}
