/*
 * Stand-in for the push SDK's pushed message whose content was downloaded to a file.
 */
package cn.jpush.android.data;

public class DownloadedPushMessage extends PushMessage {

    public String filePath;

    @Override
    public boolean isDownloaded() {
        return true;
    }
}
