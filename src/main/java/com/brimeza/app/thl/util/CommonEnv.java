/*
 * Builds full image addresses by putting a runtime-changeable host prefix before relative paths.
 */
package com.brimeza.app.thl.util;

public class CommonEnv {
    public static String PRE_IMG_URL ="http://img.example";

    public static String getImgUrl(String url) {
        return PRE_IMG_URL + url;
    }
}
