/*
 * Lets the user pick one of four preset cancel reasons and returns it to the caller as a RESULT_OK
 * result, together with the order id the screen was opened with.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brimeza.app.thl.util.CommTitle;

/**
 * 取消订单
 * 
 */
public class CancelOrderActivity extends BaseActivity {
	/**
	 * Null unless the caller passed an "orderid" extra; handed back unchanged in the result.
	 */
	String orderid="";
	ProgressDialog loading;
	
 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_cancelorder);
	CommTitle.setTitle(this, "取消订单");
	orderid=getIntent().getStringExtra("orderid");
	loading = new ProgressDialog(this);
	findViewById(R.id.back).setOnClickListener(this);
	findViewById(R.id.text1).setOnClickListener(this);
	findViewById(R.id.text2).setOnClickListener(this);
	findViewById(R.id.text3).setOnClickListener(this);
	findViewById(R.id.text4).setOnClickListener(this);
}

@Override
public void onClick(View v) {
	super.onClick(v);
	String reason="";
	// The back button returns here without setting a result or calling finish in this method.
	if(v.getId()==R.id.back){
		return;
	}
	else if(v.getId()==R.id.text1){
		reason=((TextView)findViewById(R.id.text1)).getText().toString();
	}
	else if(v.getId()==R.id.text2){
		reason=((TextView)findViewById(R.id.text2)).getText().toString();
	}
	else if(v.getId()==R.id.text3){
		reason=((TextView)findViewById(R.id.text3)).getText().toString();
	}
	else if(v.getId()==R.id.text4){
		reason=((TextView)findViewById(R.id.text4)).getText().toString();
	}
	// The reason is the tapped row's text, trimmed and sent under "content". For example, a row
	// reading " Wrong address " yields "Wrong address".
	Intent intent = new Intent();
	Log.d("str", reason);
	intent.putExtra("orderid", orderid);
	intent.putExtra("content", reason.trim());
	setResult(RESULT_OK,intent);
	finish();
}
}
