/*
 * Implements login, registration, logout and the profile fetch against the backend, and keeps the
 * logged-in user's profile JSON and user key in one preferences group. login builds the request
 * parameters and hands them to requestLogin; on a success code that method writes the profile and
 * the key before it reports success. isLogin, isBusiness and getUserId each re-read and re-parse
 * the stored profile on every call rather than caching it. logout clears the preferences group
 * under which both stored values live.
 */
package com.brimeza.app.thl.service.impl;

import com.google.gson.Gson;
import com.rennetra.library.config.Config;
import com.rennetra.library.config.Const;
import com.rennetra.library.framework.common.Json4Object;
import com.rennetra.library.utils.CheckUtil;
import com.rennetra.library.utils.PreferencesUtils;
import com.brimeza.app.thl.bean.UserInfo;
import com.brimeza.app.thl.result.LoginUserResult;
import com.brimeza.app.thl.service.CommonService;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.MyCallBack;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UserServiceImpl extends UserService {

    private static final String URL_LOGIN = "http://backend.example/index.php/Home/user/user_login";
    private static final String URL_USER_INFO = "http://backend.example/index.php/Home/user/user_info";
    private static final String URL_USER_REG = "http://backend.example/index.php/Home/user/user_register";

    /**
     * Group name for both stored values: the profile JSON goes under KEY_APP_USER and the user key
     * under KEY_USER_KEY, and clearLoginUser passes only this group name.
     */
    public static final String KEY_PRE_APP_USER = "key_pre_login_user";
    public static final String KEY_APP_USER = "key_login_user";
    public static final String KEY_USER_KEY = "key_user_key";

    @Override
    public void login(String phone, String password, MyCallBack callBack) {
        // TreeMap keeps the parameters ordered by key: password, phone, regid.
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("regid",CommonService.get().getRegistrationID());
        requestLogin(map, callBack);
    }

    private void requestLogin(Map<String, String> params, final MyCallBack callBack) {
        HttpService.get().post2Result(URL_LOGIN, params, new HttpRespListener<LoginUserResult>() {
            @Override
            public void onSuccess(int code, LoginUserResult data) {
                // With a null callback the whole response is dropped, including the saving of the
                // profile and key below.
                if (callBack == null)
                    return;
                // Only Const.SUCCESS_CODE stores anything: the profile first, then the key, and
                // only then the success callback, so a callback that checks isLogin sees the new
                // user. If user_info is null, saveLoginUser returns early and any previously
                // stored profile stays.
                if (code == Const.SUCCESS_CODE) {
                    saveLoginUser(data.getUser_info());
                    saveUserKey(data.getUser_key());
                    callBack.onSuccess(code, "登录成功");
                } else if (code == 2) {  // 密码错误
                    callBack.onFail(code, null,"密码错误");
                } else if( code == 0){  //用户不存在
                    callBack.onFail(code,null,"账户不存在");
                }else{
                    // Every code other than success, 2 and 0, including negative ones, gets the
                    // generic login-failure text.
                    callBack.onFail(code, null, "登录失败");
                }
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                if (callBack == null)
                    return;
                // Transport failures keep the code and exception but replace the incoming message
                // with the fixed login-failure text.
                callBack.onFail(code, e, "登录失败");
            }
        }, LoginUserResult.class);
    }

    /* 退出 */
    public void logout(MyCallBack back) {
        // Logout is local only: no request is sent, and the callback runs synchronously with code
        // 1.
        clearLoginUser();
        if (back != null)
            back.onSuccess(1, "你已经退出");
    }

    public void saveLoginUser(UserInfo user) {
        if (user == null)
            return;
        // Written with Json4Object but read back with Gson in getLoginUser, so both must map
        // UserInfo fields the same way.
        saveLoginUser(Json4Object.toJson(user));
    }

    public UserInfo getLoginUser() {
        // The empty default means nothing is stored, which yields null and makes isLogin return
        // false.
        String lu = PreferencesUtils.getPreference(Config.context, KEY_PRE_APP_USER, KEY_APP_USER, "");
        if (CheckUtil.isEmptyString(lu))
            return null;
        return new Gson().fromJson(lu, UserInfo.class);
    }

    public void saveLoginUser(String userInfoJsonStr) {
        PreferencesUtils.setPreferences(Config.context, KEY_PRE_APP_USER, KEY_APP_USER, userInfoJsonStr);
    }

    public void clearLoginUser() {
        PreferencesUtils.clearPreference(Config.context, KEY_PRE_APP_USER);
    }

    /**
     * Logged in means only that a stored profile exists; the user key is not checked.
     */
    public boolean isLogin() {
        if (getLoginUser() == null)
            return false;
        return true;
    }

    /**
     * 当前登录用户是否是商家
     */
    public boolean isBusiness() {
        UserInfo user = getLoginUser();
        if (user == null)
            return false;
        // Only the exact string "1" counts as a business account.
        return user.getIs_bussiness().equals("1") ? true : false;
    }


    /* 登录user key */
    public String getUserKey() {
        return PreferencesUtils.getPreference(Config.context, KEY_PRE_APP_USER, KEY_USER_KEY, "");
    }

    /* 获取当前登录用户的id */
    public String getUserId() {
        UserInfo lu = getLoginUser();
        // Returns an empty string rather than null when no one is logged in.
        return lu == null ? "" : lu.getId();
    }

    /* 保存登录user key */
    public void saveUserKey(String userKey) {
        PreferencesUtils.setPreferences(Config.context, KEY_PRE_APP_USER, KEY_USER_KEY, userKey);
    }

    @Override
    public void getUserInfo(final HttpRespListener<LoginUserResult> listener) {
        // The fetched profile is passed on but not stored; a caller must call saveLoginUser to
        // keep it.
        HttpService.get().post2Result(URL_USER_INFO, RequestHelper.buildParams(null), new HttpRespListener<LoginUserResult>() {
            @Override
            public void onSuccess(int code, LoginUserResult data) {
                if (listener == null)
                    return;
                // A null body and a missing user_info both become the same -1001 failure, so
                // listener.onSuccess only ever receives data with a non-null user_info.
                if (data == null) {
                    listener.onFail(-1001, null, "请求失败");
                } else if(data.getUser_info()==null){
                    listener.onFail(-1001, null, "请求失败");
                }else {
                    listener.onSuccess(code, data);
                }
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                // Base-class handling runs first, even when there is no listener.
                super.onFail(code, e, msg);
                if (listener == null)
                    return;
                listener.onFail(code, e, msg);
            }
        }, LoginUserResult.class);
    }

    @Override
    public void register(String phone, String userPass, final MyCallBack callBack) {
        // Unlike login, no registration ID is sent here.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", userPass);
        HttpService.get().postJSONObject(URL_USER_REG, params, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                if (callBack == null)
                    return;
                // A null body or a body that HttpUtil.isSucc rejects both report -1001.
                boolean isSucc = data != null && HttpUtil.isSucc(data);
                if (!isSucc) {
                    callBack.onFail(-1001, null, "注册失败");
                    return;
                }
                // Success always reports code 1 with the raw response JSON as its message;
                // registering stores nothing and does not log the user in.
                callBack.onSuccess(1, data.toString());
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                super.onFail(code, e, msg);
                if (callBack == null)
                    return;
                callBack.onFail(code, e, msg);
            }
        });
    }
}
