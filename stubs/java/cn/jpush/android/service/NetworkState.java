/*
 * Stand-in for the push SDK's record of whether the network is up, set by PushReceiver.
 */
package cn.jpush.android.service;

public class NetworkState {

    public static boolean connected;
}
