/*
 * Stand-in for the push SDK's notification to show: made by PushMessageFactory.create, holding the
 * message and title it was made from, whether it may be shown, and whether it came by broadcast.
 */
package cn.jpush.android.data;

public class NotificationData {

    public String message;
    public String title;
    public boolean enabled;
    public boolean fromBroadcast;
}
