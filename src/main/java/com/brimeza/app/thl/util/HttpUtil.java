package com.brimeza.app.thl.util;

import com.rennetra.library.config.Const;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * True when the reply's "state" is Const.SUCCESS_CODE; false for null.
     */
    public static boolean isSucc(JSONObject json) {
        return json != null && json.optInt("state") == Const.SUCCESS_CODE;
    }
}
