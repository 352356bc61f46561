/*
 * Offers two mutually exclusive freight choices and opens WeiqueActivity with the pick as a
 * "shipping_type" string. onCheckedChanged clears the other box whenever one is checked, and the
 * first box starts checked.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brimeza.app.thl.util.CommTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择货运类型
 * 
 */
public class ChooseTypeActivity2 extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	CheckBox loadBox,skyBox;
	
	List<CheckBox> list = new ArrayList<CheckBox>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_type2);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit1).setOnClickListener(this);
		CommTitle.setTitle(this, "货运选择");
		loadBox=(CheckBox)findViewById(R.id.load);
		skyBox=(CheckBox)findViewById(R.id.sky);
		
		list.add(loadBox);
		list.add(skyBox);
		
		loadBox.setOnCheckedChangeListener(this);
		skyBox.setOnCheckedChangeListener(this);
		loadBox.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.commit1:
			// Anything other than the second box checked maps to "1", including the case where
			// neither box is checked.
			String type=skyBox.isChecked()?"2":"1";
			
			startActivity(new Intent(this,WeiqueActivity.class).putExtra("shipping_type", type));
			
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!isChecked){
			return;
		}
		
		for (CheckBox checkBox : list) {
			if(checkBox!=buttonView){
				// The nested call with false returns immediately, so the toggle does not loop.
				checkBox.setChecked(false);
			}
		}
	}
}
