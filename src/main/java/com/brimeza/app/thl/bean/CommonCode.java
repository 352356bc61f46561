/*
 * Holds three distinct int codes, 1001 to 1003.
 */
package com.brimeza.app.thl.bean;

public class CommonCode {
    public static final int TAB4ME = 1001;
    public static final int LOGOUT = 1002;
    public static final int LOGIN = 1003;
}
