package com.brimeza.app.thl.util;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * True when the reply's "state" is 1 (Const.SUCCESS_CODE); false for null.
     */
    public static boolean isSucc(JSONObject json) {
        return json != null && json.optInt("state") == 1;
    }
}
