/*
 * Splash screen that waits 3 seconds, then opens MainActivity and closes itself. Meanwhile
 * checkKey, when a user key is stored, posts the user id and key to user_info. A null or failed
 * reply logs the user out, and a successful one logs in again only if the username and passwd
 * fields hold values.
 */
package com.brimeza.app.thl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.MyCallBack;
import com.brimeza.app.thl.util.HttpUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LogoActivity extends Activity {

    String key;
    String id;
    String username;
    String passwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        checkKey();

        // The timer runs whatever checkKey's request returns; navigation never waits for the
        // server.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it= new Intent(LogoActivity.this,MainActivity.class);
                startActivity(it);
                finish();
            }
        }, 3000);
    }

    /**
     * 检查盐，如果盐不正确，退出登录，如果正确，判断登录状态，如果是重新登录的，执行登录操作
     */
    private void checkKey() {
        // No stored key means there is no session to verify, so no request is sent.
        if(TextUtils.isEmpty(UserService.get().getUserKey()))  return;
        Map<String, String> data = new TreeMap<String, String>();
        data.put("id", UserService.get().getUserId());
        data.put("user_key", UserService.get().getUserKey());
        HttpService.get().postJSONObject("http://shop.example/index.php/Home/user/user_info",
                data, new HttpRespListener<JSONObject>(){
            @Override
            public void onSuccess(int code, JSONObject json) {
                // A null body is treated like a rejected key and leads to logout(null).
                if (json != null && HttpUtil.isSucc(json)) {
                    if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(passwd)){
                        login(username,passwd);
                    }
                }else{
                    UserService.get().logout(null);
                }
            }
        });
    }

    /**
     * 登录操作
     */
    private void login(final String username, final String passwd) {
        // The login result is ignored: onSuccess is empty.
        UserService.get().login(username,passwd,new MyCallBack(){
            @Override
            public void onSuccess(int code, String msg) {

            }
        });
    }
}
