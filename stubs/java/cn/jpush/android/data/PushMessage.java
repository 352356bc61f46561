/*
 * Stand-in for the push SDK's pushed message, as passed in an Intent extra: its id, and whether it
 * is a downloaded file (see DownloadedPushMessage).
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public String messageId;

    public boolean isDownloaded() {
        return false;
    }
}
