/*
 * Single-line editor for one profile field, chosen by the "type" extra: 1 username, 3 company, 4
 * address. The commit button trims the input, rejects an empty value and posts it to the user
 * update endpoint. The screen closes itself only when the server reports one of the three success
 * states.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.RequestHelper;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class EditInfoActivity2 extends BaseActivity {
	private EditText input;
	String content;
	int type;
	ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinfo2);
		input = (EditText) findViewById(R.id.input);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit).setVisibility(View.VISIBLE);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		loading = new ProgressDialog(this);
		// When the extra is missing, type becomes 0 and updateInfo then sends no field at all.
		type = getIntent().getIntExtra("type", 0);
	}

	/**
	 * content must be set by onClick before this runs. States 10001, 10007 and 10020 show a toast
	 * and finish; 10002, 10008 and 10021 show a toast and keep the screen open for another try.
	 */
	private void updateInfo() {
		loading.show();
		Map<String, String> map = new TreeMap<>();
		switch (type) {
		case 1:

			map.put("username", content);
			break;
		case 3:
			map.put("company", content);
			break;

		case 4:
			map.put("address", content);
			break;
		default:
			break;
		}
		HttpService.get()
				.postJSONObject("http://api.mall.example/index.php/Home/user/user_update", RequestHelper.buildParams(map),
						new HttpRespListener<JSONObject>() {
							@Override
							public void onSuccess(int code, JSONObject data) {
								loading.dismiss();
								if (data == null) {
									return;
								}
								String state = data.optString("state");
								if (state.equals("10001")) {
									ToastUtil.showMsg("用户名修改成功");
									finish();
								}
								if (state.equals("10002")) {
									ToastUtil.showMsg("用户名修改失败");
								}
								if (state.equals("10007")) {
									ToastUtil.showMsg("详细地址修改成功");
									finish();
								}
								if (state.equals("10008")) {
									ToastUtil.showMsg("详细地址修改失败");
									
								}	
								if (state.equals("10020")) {
									ToastUtil.showMsg("公司名称修改成功");
									finish();
								}
								if (state.equals("10021")) {
									ToastUtil.showMsg("公司名称修改失败");
								}

							}

							@Override
							public void onFail(int errorCode, Exception exception, String errorMsg) {
								super.onFail(errorCode, exception, errorMsg);
								loading.dismiss();
							}

						});

	}

	/**
	 * Trimming means input made only of spaces counts as empty. The delete button just clears the
	 * box without sending anything.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.commit) {
			content = input.getText().toString().trim();
			if (content.length() > 0) {

				updateInfo();
			} else {
				ToastUtil.showMsg("输入内容不能为空");
			}
		} else if (v.getId() == R.id.delete) {
			input.setText("");
		}
	}
}
