/*
 * Defines user account operations: checking and reading the saved login, saving the user from a
 * JSON string or a UserInfo object, and saving the permission key. It also declares login,
 * register and logout requests that report through MyCallBack, and a user info request that
 * reports through HttpRespListener. get builds a UserServiceImpl once and returns that instance
 * afterwards; all behaviour lives in the implementation.
 */
package com.brimeza.app.thl.service;

import com.brimeza.app.thl.bean.UserInfo;
import com.brimeza.app.thl.result.LoginUserResult;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.MyCallBack;
import com.brimeza.app.thl.service.impl.UserServiceImpl;

/**
 * 用户相关业务
 */
public abstract class UserService {
    private static UserService service;

    public static UserService get() {
        if (service == null) {
            service = new UserServiceImpl();
        }
        return service;
    }


    /**
     * Answers at once with a boolean, while login and logout report their outcome through a
     * callback.
     */
    public abstract boolean isLogin();

    /**
     * 获取保存的登陆的用户
     *
     * @return
     */
    public abstract UserInfo getLoginUser();

    /**
     * 获取登陆用户的ID
     */
    public abstract String getUserId();

    /**
     * 获取用户权限key
     */
    public abstract String getUserKey();

    public abstract boolean isBusiness();

    /**
     * 保存登陆用户(返回的json)
     *
     * @param userInfoJsonStr json
     */
    public abstract void saveLoginUser(String userInfoJsonStr);

    /**
     * 保存用户信息类
     */
    public abstract void saveLoginUser(UserInfo user);

    /**
     * 保存用户权限key
     */
    public abstract void saveUserKey(String userKey);

    /**
     * 登陆请求
     *
     * @param phone
     * @param password
     * @param callBack
     */
    public abstract void login(String phone, String password, MyCallBack callBack);

    /**
     * 注册请求
     *
     * @param phone
     * @param password
     * @param callBack
     */
    public abstract void register(String phone, String password, MyCallBack callBack);

    /**
     * 退出登录
     *
     * @param callBack
     */
    public abstract void logout(MyCallBack callBack);


    /**
     * Unlike logout, this takes no callback, so callers get no result back from it.
     */
    public abstract void clearLoginUser();

    /**
     * 获取用户信息
     */
    public abstract void getUserInfo(HttpRespListener<LoginUserResult> listener);

}
