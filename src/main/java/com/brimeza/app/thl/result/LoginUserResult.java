package com.brimeza.app.thl.result;

import com.brimeza.app.thl.bean.UserInfo;

/**
 * Reply of user_login and user_info; user_info is null when the state is "0".
 */
public class LoginUserResult extends BaseResult {

    private UserInfo user_info;
    private String user_key;

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getUser_key() {
        return user_key;
    }
}
