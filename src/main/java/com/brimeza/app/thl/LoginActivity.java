/*
 * Login screen: it reads the phone number and password, checks them, calls UserService.login and
 * then leaves in a way that depends on how it was opened. onClick stores the stripped input in the
 * phone and passwd fields before check and login read them. Without a from extra, business users
 * are sent to MainActivity and others return RESULT_OK; with one, the screen always returns
 * RESULT_OK to the screen that asked for login.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.MyCallBack;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity {

    EditText phoneEt;
    EditText passwdEt;

    String phone;
    String passwd;
    /**
     * Extra naming the screen that asked for login; absent or empty means the screen was opened
     * directly.
     */
    String from;
    ProgressDialog loading;
    boolean needRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.forgetpwd).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        phoneEt= (EditText) findViewById(R.id.phonenum);
        passwdEt= (EditText) findViewById(R.id.passwd);

        loading= new ProgressDialog(this);
        
        from= getIntent().getStringExtra("from");
        needRegister= getIntent().getBooleanExtra("needRegister",false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.commit://登录
                // Every space is removed, so "138 0000 0000" becomes "13800000000", which is 11
                // characters and passes check.
                phone= phoneEt.getText().toString().replace(" ","").trim();
                passwd= passwdEt.getText().toString().replace(" ","").trim();
                if(check()){
                    login();
                }
                break;
            case R.id.register://注册
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            case R.id.forgetpwd://忘了密碼
                startActivity(new Intent(LoginActivity.this,ResetPwdActivity.class));
                break;
        }
    }

    /**
     * Requires the phone to be exactly 11 characters after stripping, with no digit check, and a
     * non-empty password; only the first failure is shown as a toast.
     */
    private boolean check(){
        if(phone.length()!=11){
            ToastUtil.showMsg("手机格式不对");
            return false;
        }
        if(passwd.length()==0){
            ToastUtil.showMsg("密码不能为空");
            return false;
        }
        return true;
    }

    private void login() {
        loading.show();
        Map<String, String> data = new TreeMap<>();
        data.put("phone", phone);
        data.put("password", passwd);
        // Both callbacks dismiss the progress dialog and show the server's message.
        UserService.get().login(phone,passwd,new MyCallBack(){
            @Override
            public void onSuccess(int code, String msg) {
                loading.dismiss();
                ToastUtil.showMsg(msg);
                if(TextUtils.isEmpty(from)){
                    // Business accounts go on to the main screen; other accounts just report
                    // success to the caller.
                    if(UserService.get().isBusiness()){
                        Intent it= new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(it);
                    }else{
                        setResult(RESULT_OK);
                    }
                    finish();
                }else{//来自从其它页面要求登录
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                loading.dismiss();
                ToastUtil.showMsg(msg);
            }
        });
    }
}
