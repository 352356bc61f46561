/*
 * Stand-in for the push SDK's record of whether the chat connection is logged in: holds the flag.
 */
package cn.jpush.android;

public class LoginState {

    private static volatile boolean loggedIn;

    public static void setLoggedIn(boolean loggedIn) {
        LoginState.loggedIn = loggedIn;
    }
}
