package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.MyCallBack;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private Context context;
	EditText phoneEt, codeEt, passwdEt, rePasswdEt;
	/**
	 * code stays null until a send_message reply succeeds, so before that any typed code fails the
	 * equals test on commit.
	 */
	private String phone, passwd, code, inputCode;
	ProgressDialog loading;
	private String repasswd;
	Button getcode;
	CheckBox mCheckBox;
	Timer timer;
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
		findViewById(R.id.login).setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.phonenum);
		codeEt = (EditText) findViewById(R.id.code);
		passwdEt = (EditText) findViewById(R.id.passwd);
		rePasswdEt = (EditText) findViewById(R.id.repasswd);
		loading = new ProgressDialog(this);
		mCheckBox = (CheckBox) findViewById(R.id.xieyi);
		mCheckBox.setOnClickListener(this);
	}

	/**
	 * Creates a fresh Timer each time; the getcode button stays disabled while counting, so this
	 * is not re-entered until the count reaches zero.
	 */
	private void start() {
		totalSecond = 60;
		timer = new Timer();
		timer.schedule(new MyTimeTask(), 0, 1000);
	}

	private class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			// Post-decrement: the first tick shows 60 and the 61st shows 0, which re-enables the
			// button and stops the timer about 60 s after the click.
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
			// Only the length is checked: any 11 characters pass, and the countdown starts before
			// the request is even sent.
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
				// The typed code is trimmed, but the stored code is used as returned; a null
				// stored code never matches.
				if (inputCode.equals(code)) {
					checkPhone();
				} else {
					ToastUtil.showMsg("输入验证码不对");
				}
			} else {
				ToastUtil.showMsg("手机格式不对");
			}
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.xieyi:
			// A click always clears the box first, so it can only become checked through the
			// agreement screen's result below.
			mCheckBox.setChecked(false);
			startActivityForResult(new Intent(this, XieyiActivity.class), 11);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 matches the startActivityForResult call for XieyiActivity; a cancelled
		// return leaves the box unchecked.
		if (resultCode == RESULT_OK && requestCode == 11) {
			mCheckBox.setChecked(true);
		}
	}

	/**
	 * Runs the rules in order and toasts only the first that fails: 11-character phone, non-empty
	 * password, matching repeat, agreement ticked.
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
		if (!mCheckBox.isChecked()) {
			ToastUtil.showMsg("还没有同意用户协议");
			return false;
		}
		return true;
	}

	private void register() {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("phone", phone);
		params.put("password", passwd);
		// After a successful register the loading dialog is dismissed, then login runs with the
		// same phone and password; only a successful login opens OkAcitivity.
		UserService.get().register(phone, passwd, new MyCallBack() {
			@Override
			public void onSuccess(int statusCode, String response) {
				loading.dismiss();
				UserService.get().login(phone, passwd, new MyCallBack() {

					@Override
					public void onSuccess(int statusCode, String response) {
						startActivity(new Intent(context,
								OkAcitivity.class));
					}
				});
			}

			@Override
			public void onFail(int statusCode, Exception error, String msg) {
				super.onFail(statusCode, error, msg);
				loading.dismiss();
			}

		});

	}

	/**
	 * Asks the server whether the phone can be used; a success reply continues to validation and
	 * registration, and any other reply toasts that the phone is already registered.
	 */
	private void checkPhone() {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("phone", phone);
		HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/check_phone", params,
				new HttpRespListener<JSONObject>() {

					public void onSuccess(int statusCode, JSONObject response) {
						loading.dismiss();
						// A null reply ends the flow silently after the dialog is dismissed.
						if (response == null) {
							return;
						}
						if (HttpUtil.isSucc(response)) {
							if (check()) {
								register();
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
	 * Requests an SMS code for phone; a success reply overwrites code, so only the most recent
	 * code is accepted on commit.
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
		// Stops any running countdown so no tick posts to views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
}
