/*
 * Confirms an order: the order number arrives in the "dingdan" extra and is shown in a disabled
 * field, and the user types an express number. Pressing ensure posts both values, and when
 * HttpUtil.isSucc accepts the response it opens MainActivity and finishes.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class EnsureActivity extends BaseActivity {

	EditText et_dingdan;
	EditText et_expressno;

	String dingdan = null;
	String kuaidan = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ensure);
		CommTitle.setTitle(this, "输入快递单号");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);
		et_dingdan = (EditText) findViewById(R.id.dingdan);
		et_expressno = (EditText) findViewById(R.id.express_no);
		dingdan = getIntent().getStringExtra("dingdan");
		et_dingdan.setText(dingdan);
		et_dingdan.setEnabled(false);
	}

	/**
	 * The express number is trimmed and sent even when empty. The map is posted as is, without
	 * RequestHelper.buildParams, so only order_sn and express_order_sn go out. A failed response
	 * shows a toast and leaves the screen open.
	 */
	private void ensure() {
		kuaidan = et_expressno.getText().toString().trim();
		Map<String, String> map = new TreeMap<>();
		map.put("order_sn", dingdan);
		map.put("express_order_sn", kuaidan);
		HttpService.get().postJSONObject("http://api.mall.example/index.php/Home/user/comfirm_order_list", map, new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int code, JSONObject data) {
				if (HttpUtil.isSucc(data)) {
					ToastUtil.showMsg("订单已确认");
					Intent intent = new Intent(EnsureActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showMsg("订单确认失败");
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ensure) {
			ensure();
		}
	}

}
