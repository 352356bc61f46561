/*
 * Turns JSON into an instance of the given class with a new Gson, returning null instead of
 * throwing when parsing fails.
 */
package com.brimeza.app.thl.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static <T> T getBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        T t;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
        return t;
    }

}
