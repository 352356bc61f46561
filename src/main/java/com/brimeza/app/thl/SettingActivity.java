/*
 * Settings menu that opens several screens, logs out, and checks for an app update. The exit
 * button is visible only while UserService reports a logged-in user. Logout hides it at once,
 * posts the user id to user_loginout, and on a success reply clears the stored login preference
 * and closes the screen. checkupdate posts the version name to check_app_version and parses the
 * reply into a VersionBean. A state of 1 means the app is already current. Otherwise a type of 1
 * offers a dialog whose update button starts UpdateService with the download link and version.
 */
package com.brimeza.app.thl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rennetra.library.config.Config;
import com.rennetra.library.utils.PreferencesUtils;
import com.brimeza.app.thl.bean.VersionBean;
import com.brimeza.app.thl.server.UpdateService;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.PackageUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	private static final String TAG = "SettingActivity";
	View exit;
	ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		CommTitle.setTitle(this, "设置");
		loading = new ProgressDialog(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.personal).setOnClickListener(this);
		findViewById(R.id.tiaokua).setOnClickListener(this);
		findViewById(R.id.account).setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		exit = findViewById(R.id.exit);
		exit.setOnClickListener(this);
		// Visibility is set once here, so a login made elsewhere shows up only when this screen is
		// recreated.
		exit.setVisibility(UserService.get().isLogin() ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal:
			Intent intent = new Intent(this, YinsiActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.tiaokua:
			startActivity(new Intent(this, TiaokuaActivity.class));
			break;
		case R.id.update:
			checkupdate();
			break;
		case R.id.exit:
			// The button is hidden before the request, so it stays hidden even if the logout call
			// fails.
			exit.setVisibility(View.INVISIBLE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", UserService.get().getUserId());
			HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/user_loginout", params,
					new HttpRespListener<JSONObject>() {

						public void onSuccess(int statusCode, JSONObject response) {
							// The saved login is cleared only on a success reply; this listener
							// does not override onFail.
							PreferencesUtils.clearPreference(Config.context, "key_pre_login_user");
							finish();
						}
					});
			break;

		case R.id.account:
			startActivity(new Intent(this, EditInfoActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		default:
			break;
		}
	}

	private void checkupdate() {
		loading.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("channal", "");
		// Sends the version name, not the numeric version code, under vcode.
		params.put("vcode", PackageUtil.getVersionName(this));
		HttpService.get().postJSONObject("http://api.freight.example/index.php/Home/user/check_app_version", params,
				new HttpRespListener<JSONObject>() {

					public void onSuccess(int statusCode, JSONObject response) {
						loading.dismiss();
						if (response == null) {
							return;
						}
						Log.d(TAG, response.toString());
						// The reply is converted back to a string and mapped onto VersionBean; a
						// parse that yields null ends the check after the dialog is dismissed.
						VersionBean bean = GsonUtil.getBean(response.toString(), VersionBean.class);
						Log.d(TAG, "bean=" + bean);
						if(bean == null){
							return;
						}
						// State 1 means no update and stops here before the type is examined.
						if("1".equals(bean.getState())){
							ToastUtil.showMsg("已经是最新版本");
							return;
						}
						// With state not 1 and type other than 1, nothing is shown to the user.
						if("1".equals(bean.getType())){
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
							builder.setTitle("提示");
							builder.setMessage(bean.getMsg());
							builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Link and version are read when the button is pressed, from
									// the bean captured by the listener.
									String link = bean.getLink();
									String vcode = bean.getVcode();
									// The app name, download link and version are passed to
									// UpdateService as extras under apkname, apkpath and
									// apkversion.
									Intent intent = new Intent(SettingActivity.this, UpdateService.class);
									intent.putExtra("apkname", getString(R.string.app_name));
									intent.putExtra("apkpath", link);
									intent.putExtra("apkversion", vcode);
									startService(intent);
									
								}
							});
							builder.setNegativeButton("取消", null);
							builder.create().show();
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

}
