/*
 * Shows the static activity_yinsi screen with its title set and the back button wired to the
 * activity's own click handling.
 */
package com.brimeza.app.thl;

import android.os.Bundle;

import com.brimeza.app.thl.util.CommTitle;

public class YinsiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinsi);
		CommTitle.setTitle(this, "隐私条款");
		findViewById(R.id.back).setOnClickListener(this);
	}

}
