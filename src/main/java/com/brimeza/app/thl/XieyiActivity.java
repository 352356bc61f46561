/*
 * Shows the user agreement. The agree button sets RESULT_OK and closes the screen, while back
 * closes it without setting a result.
 */
package com.brimeza.app.thl;

import android.os.Bundle;
import android.view.View;

import com.brimeza.app.thl.util.CommTitle;

/**
 * 用户协议: agreeing returns RESULT_OK to RegisterActivity, which ticks its box.
 */
public class XieyiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		CommTitle.setTitle(this, "用户协议");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class closes the screen on back, and agree is checked after it.
		super.onClick(v);
		if (v.getId() == R.id.agree) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
