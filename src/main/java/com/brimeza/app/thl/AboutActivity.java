/*
 * Shows the about screen with its title, the app's version name read through PackageUtil, and a
 * back button that BaseActivity.onClick closes with finish().
 */
package com.brimeza.app.thl;

import android.os.Bundle;
import android.widget.TextView;

import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.PackageUtil;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		CommTitle.setTitle(this, "关于");
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.version)).setText("版本 " + PackageUtil.getVersionName(this));
	}

}
