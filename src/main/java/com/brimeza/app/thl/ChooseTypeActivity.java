/*
 * Picks a freight type from three mutually exclusive checkboxes and an optional region, then opens
 * FillshouActivity with both. onCheckedChanged unchecks the other boxes whenever one is checked.
 * Both region rows start ChooseCity1 with the same request code, so the last name returned lands
 * in city.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择货运类型
 * 
 */
public class ChooseTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	CheckBox loadBox,skyBox,expressBox,guojiBox;
	String city;
	int type;
	List<CheckBox> list = new ArrayList<CheckBox>();
	private static final int CITY = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_type);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit1).setOnClickListener(this);
		findViewById(R.id.rl_city).setOnClickListener(this);
		findViewById(R.id.rl_city1).setOnClickListener(this);
		findViewById(R.id.edit).setOnClickListener(this);
		CommTitle.setTitle(this, "货运选择");
		loadBox=(CheckBox)findViewById(R.id.load);
		skyBox=(CheckBox)findViewById(R.id.sky);
		expressBox=(CheckBox)findViewById(R.id.expresspost);
		
		// Registered with TaskManager so the order flow can be closed together once an order is placed.
		TaskManager.getInstance().addActivity(this);
		guojiBox=(CheckBox)findViewById(R.id.guoji);
		// The fourth box is disabled and left out of list, so it takes no part in the exclusive
		// toggling or in the type chosen on commit.
		guojiBox.setEnabled(false);
		
		list.add(loadBox);
		list.add(skyBox);
		list.add(expressBox);
		
		loadBox.setOnCheckedChangeListener(this);
		skyBox.setOnCheckedChangeListener(this);
		expressBox.setOnCheckedChangeListener(this);
		// This is set after the listeners are attached, so the default choice goes through
		// onCheckedChanged.
		loadBox.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.rl_city:
			Intent mIntent=new Intent(this,ChooseCity1.class);
			startActivityForResult(mIntent, CITY);
			break;
		case R.id.rl_city1:
			Intent mIntent2=new Intent(this,ChooseCity1.class);
			startActivityForResult(mIntent2, CITY);
			break;
		case R.id.commit1:
			// Later checks override earlier ones, giving 1, 2 or 3. If the user has unchecked
			// every box, type keeps its previous value, which is 0 before any commit.
			if(loadBox.isChecked()){
				type=1;
			}
			if(skyBox.isChecked()){
				type=2;
			}
			if(expressBox.isChecked()){
				type=3;
			}
			Intent it = new Intent();
			it.putExtra("type", type);
			// city is null until the picker has returned a result.
			it.putExtra("city", city);
			it.setClass(ChooseTypeActivity.this, FillshouActivity.class);
			startActivity(it);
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
				// Unchecking fires this listener again with isChecked false, which returns at
				// once, so the toggling does not loop.
				checkBox.setChecked(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK){
			return;
		}
		switch (requestCode) {
		case CITY:
			city=data.getStringExtra("city");
			break;
		default:
			break;
		}
	}
}
