/*
 * Shows a recipient form (username, link, zone, addr and quilty fields plus a list) under a title,
 * and opens OkAcitivity when commit2 is pressed.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brimeza.app.thl.util.CommTitle;

/**
 * 跳转收货详情,暂时没用
 */
@Deprecated
public class ExpressActivity extends BaseActivity {

	ListView listView;
	EditText et_username;
	EditText et_link;
	EditText et_zone;
	EditText et_addr;
	EditText et_quilty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);
		CommTitle.setTitle(this, "填写收货订单");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit2).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		et_username = (EditText) findViewById(R.id.username);
		et_link = (EditText) findViewById(R.id.link);
		et_zone = (EditText) findViewById(R.id.zone);
		et_addr = (EditText) findViewById(R.id.addr);
		et_quilty = (EditText) findViewById(R.id.quilty);

	}

	/**
	 * Clicks other than commit2, back included, are handled only by super.onClick.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.commit2) {
			startActivity(new Intent(ExpressActivity.this, OkAcitivity.class));
		}
	}
}
