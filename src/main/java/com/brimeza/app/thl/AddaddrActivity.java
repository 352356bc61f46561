/*
 * Collects a delivery address from a form and posts it to the server for the signed-in user.
 * Tapping the city row opens ChooseCity1 for a result, and the returned text is shown in tv_city.
 * Tapping commit reads the address field, rejects an empty one, then sendData posts it. A
 * ProgressDialog built in onCreate stays up from the post until the success or failure callback
 * dismisses it, and the screen closes only when the server reports success.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennetra.library.utils.Logs;
import com.rennetra.library.utils.StringUtils;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaddrActivity extends BaseActivity {
	/**
	 * Request code for the city picker; onActivityResult matches on it to route the returned
	 * extra.
	 */
	private static final int CITY = 10001;
	TextView tv_city;
	EditText et_username,et_phone,et_addr;
	String phone,address,city,username;
	ProgressDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddr);
	tv_city=(TextView)findViewById(R.id.city);
	tv_city.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
		et_username=(EditText)findViewById(R.id.username);
		et_phone=(EditText)findViewById(R.id.phone);
		et_addr=(EditText)findViewById(R.id.addr);
		loading=new ProgressDialog(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.city:
			Intent mIntent=new Intent(this,ChooseCity1.class);
			startActivityForResult(mIntent, CITY);
			break;
		case R.id.commit:
			address=et_addr.getText().toString();
			// Only the address field is checked. TextUtils.isEmpty treats null and "" as empty, so
			// input made only of spaces, such as "  ", still passes.
			if(TextUtils.isEmpty(address)){
				ToastUtil.showMsg("地址不能为空");
				return;
			}
			sendData();
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; data is only read when the picker set a result.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
		case CITY:
			// The picker's "city" extra holds the picked names separated by single spaces.
			city=data.getStringExtra("city");
			tv_city.setText(city);
			break;
		default:
			break;
		}
	}

	void sendData(){
		loading.show();
		Map<String,String> map=new HashMap<String,String>();
		// province, city and district go out as empty strings, so the address text and the current
		// user id are the only filled fields.
		map.put("province","");
		map.put("city","");
		map.put("district", "");
		map.put("detail_address",address);
		map.put("user_id", UserService.get().getUserId());
		
		HttpService.get().postString("http://logistics.example/index.php/Home/user/add_address", map, new HttpRespListener<String>(){

			@Override
			public void onSuccess(int code, String t) {
				// Dismissing first keeps the dialog from staying up on the early return for an
				// empty body below.
				loading.dismiss();
				Logs.v("AddaddrActivity", "result:"+t);
				if(StringUtils.isEmpty(t)){
					return;
				}
				
				try {
					JSONObject json = new JSONObject(t);
					// HttpUtil.isSucc decides success from the parsed body. On success the screen
					// finishes; otherwise a failure toast shows and the form stays open for
					// another try.
					if(HttpUtil.isSucc(json)){
						ToastUtil.showMsg("增加地址成功");
						finish();
					}else {
						ToastUtil.showMsg("增加地址失败");
					}
				} catch (JSONException e) {
					ToastUtil.showMsg("增加地址失败");
				}
			}
			
			@Override
			public void onFail(int code, Exception e, String s) {
				super.onFail(code, e, s);
				loading.dismiss();
			}
		});
	}
}
