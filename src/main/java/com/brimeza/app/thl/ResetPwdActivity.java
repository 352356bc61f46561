/*
 * Password reset screen that reuses the registration layout with the login link hidden. getcode
 * with an 11-character phone disables the button, runs a 60-second countdown on it, and posts the
 * phone to send_message, keeping the returned code. On commit the typed code is checked against
 * that code and the passwords go through check(). It then posts the phone and new password to
 * forget_password. A reply whose state is the string 10017 toasts success and closes the screen;
 * any other reply toasts failure.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class ResetPwdActivity extends BaseActivity {
	private Context context;
	EditText phoneEt, codeEt, passwdEt, rePasswdEt;
	/**
	 * code is null until a send_message reply succeeds, so a commit before then always reports a
	 * wrong code.
	 */
	private String phone, passwd, code, inputCode;
	ProgressDialog loading;
	private String repasswd;
	Button getcode; 
	Timer timer;
	/**
	 * Seconds left on the getcode button; start() resets it to 60 before each run.
	 */
	int totalSecond = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
		getcode = (Button) findViewById(R.id.getcode);
		getcode.setOnClickListener(this);
		// The layout is shared with registration, so its login link is hidden here rather than
		// removed.
		findViewById(R.id.login).setVisibility(View.INVISIBLE);
		phoneEt = (EditText) findViewById(R.id.phonenum);
		codeEt = (EditText) findViewById(R.id.code);
		passwdEt = (EditText) findViewById(R.id.passwd);
		rePasswdEt = (EditText) findViewById(R.id.repasswd);
		loading = new ProgressDialog(this);
	}

	
	
	
	/**
	 * A new Timer per run; the button stays disabled until the count reaches zero, so a second run
	 * cannot overlap.
	 */
	private void start() {
		totalSecond = 60;
		timer = new Timer();
		timer.schedule(new MyTimeTask(), 0, 1000);
	}

	private class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			// Post-decrement: the ticks show 60 down to 0, and the 0 tick re-enables the button
			// and cancels the timer about 60 s after it starts.
			final int second = totalSecond--;
			getcode.post(new Runnable() {

				@Override
				public void run() {
					getcode.setText(String.format("获取验证码%s秒", second));
					if (second == 0) {
						getcode.setEnabled(true);
						timer.cancel();
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.getcode:
			phone = phoneEt.getText().toString();
			// Only the length is validated: any 11 characters start the countdown and the request.
			if (phone.length() == 11) {
				getcode.setEnabled(false);
				start();
				sendCode();
			} else {
				ToastUtil.showMsg("手机格式不对");
			}
			break;
		case R.id.commit:
			phone = phoneEt.getText().toString();
			passwd = passwdEt.getText().toString();
			repasswd = rePasswdEt.getText().toString();
			inputCode = codeEt.getText().toString().trim();
			if (phone.length() == 11) {
				// The code check runs before check(), so a wrong code is reported even when the
				// passwords also fail.
				if (inputCode.equals(code)) {
					if (check()) {
						resetPassword();
					}
				} else {
					ToastUtil.showMsg("输入验证码不对");
				}
			} else {
				ToastUtil.showMsg("手机格式不对");
			}
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false at the first failing rule after toasting it: 11-character phone, then
	 * non-empty password, then matching repeat.
	 */
	private boolean check() {
		if (phone.length() != 11) {
			ToastUtil.showMsg("手机格式不对");
			return false;
		}
		if (passwd.length() == 0) {
			ToastUtil.showMsg("密码不能为空");
			return false;
		}
		if (!passwd.equals(repasswd)) {
			ToastUtil.showMsg("两次输入密码不一样");
			return false;
		}
		return true;
	}

	/**
	 * Sends the new password with the phone; the loading dialog is dismissed on both success and
	 * failure.
	 */
	private void resetPassword() {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("phone", phone);
		params.put("password", passwd);
		HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/forget_password", params,
				new HttpRespListener<JSONObject>() {

					public void onSuccess(int statusCode, JSONObject response) {
						loading.dismiss();
						if (response == null) {
							return;
						}
						// Success is recognized only by this exact state string; any other value,
						// including a missing state, shows the failure toast and keeps the screen
						// open.
						if ("10017".equals(response.optString("state"))) {
							ToastUtil.showMsg("密码修改成功");
							finish();
						}else{
							ToastUtil.showMsg("密码修改失败");
						}
					};

					@Override
					public void onFail(int statusCode, Exception error,
							String msg) {
						super.onFail(statusCode, error, msg);
						loading.dismiss();
					}

				});

	}

	private void checkPhone() {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("phone", phone);
		HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/check_phone", params,
				new HttpRespListener<JSONObject>() {

					public void onSuccess(int statusCode, JSONObject response) {
						loading.dismiss();
						if (response == null) {
							return;
						}
						if (HttpUtil.isSucc(response)) {
							if (check()) {
								resetPassword();
							}
						} else {
							ToastUtil.showMsg("该手机已经注册过了");
						}
					};

					@Override
					public void onFail(int statusCode, Exception error,
							String msg) {
						super.onFail(statusCode, error, msg);
						loading.dismiss();
					}

				});
	}

	/**
	 * A success reply replaces code, so only the latest SMS code matches on commit.
	 */
	private void sendCode() {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("phone", phone);
		HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/send_message", params,
				new HttpRespListener<JSONObject>() {

					public void onSuccess(int statusCode, JSONObject response) {
						loading.dismiss();
						if (response == null) {
							return;
						}
						if (HttpUtil.isSucc(response)) {
							// Reads the code from the reply's code field.
							code = response.optString("code");
						} else {
							ToastUtil.showMsg("发送验证码失败");
						}
					};

					@Override
					public void onFail(int statusCode, Exception error,
							String msg) {
						super.onFail(statusCode, error, msg);
						loading.dismiss();
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no tick posts to views after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
