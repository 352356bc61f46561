/*
 * Shows the static terms layout with its title, and the back view is wired to the click handler
 * inherited from BaseActivity.
 */
package com.brimeza.app.thl;

import android.os.Bundle;

import com.brimeza.app.thl.util.CommTitle;

/**
 * 条款
 *
 */
public class TiaokuaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiaokua);
		CommTitle.setTitle(this, "条款");
		findViewById(R.id.back).setOnClickListener(this);
	}

}
