/*
 * Shows a success screen that counts down from eight, once a second, and then returns to
 * MainActivity; a share button sends a WeChat share. A Timer thread decrements totalSecond and
 * posts each text update to the UI thread through the tip view. When the count reaches zero, it
 * cancels the timer, starts MainActivity with CLEAR_TOP, calls finish on TaskManager and closes
 * itself. onDestroy cancels the timer so no tick runs after the screen is gone.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimeza.app.thl.util.TaskManager;
import com.brimeza.app.thl.util.WeChatUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OkAcitivity extends BaseActivity {
	TextView tip;
	Timer timer;
	int totalSecond;
	boolean fromOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		tip = (TextView) findViewById(R.id.tip);
		fromOrder = getIntent().getBooleanExtra("order", false);
		startCountDown();
	}

	private void startCountDown() {
		totalSecond = 8;
		timer = new Timer();
		timer.schedule(new MyTimeTask(), 0, 1000);
	}

	private class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			// Post-decrement, so the tick at 0 s shows 8 and the ninth tick, about 8 s later,
			// shows 0 and navigates away.
			final int second = totalSecond--;
			// TimerTask runs on the Timer's background thread, so the view update and navigation
			// are posted to the UI thread.
			tip.post(new Runnable() {

				@Override
				public void run() {
					tip.setText(String.format("%s秒之后跳到会员中心", second));
					if (second == 0) {
						timer.cancel();
						Intent intent = new Intent(OkAcitivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						TaskManager.getInstance().finish();
						finish();
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share:
			WeChatUtils wc = new WeChatUtils(this);
			wc.sharetoweixin(this, "示例货运", "示例货运", "www.shipping.example", null,
					true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
