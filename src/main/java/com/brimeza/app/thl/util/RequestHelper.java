package com.brimeza.app.thl.util;

import com.brimeza.app.thl.service.UserService;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * Adds the logged-in user's "id", "user_id" and "user_key" to params (a new mutable map when
     * params is null) and returns it.
     */
    public static Map<String, String> buildParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        String userId = UserService.get().getUserId();
        params.put("id", userId);
        params.put("user_id", userId);
        params.put("user_key", UserService.get().getUserKey());
        return params;
    }
}
