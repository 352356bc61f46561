/*
 * Walks the user through a three-level region pick and returns the chosen names joined by spaces.
 * onCreate flattens the second level of the map from CityUtils into the first list. Each tap
 * appends the tapped text to address, and the first two taps call selectCity and then selectZone
 * to refill the same list with the next level. The third tap puts the full string under "city" and
 * finishes with RESULT_OK. pro and city hold the sub-maps for each step, keyed by the names shown.
 */
package com.brimeza.app.thl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeza.app.thl.util.CityUtils;
import com.brimeza.app.thl.util.CommTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooseCity1 extends BaseActivity {
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		CommTitle.setTitle(this, "地区选择");
		findViewById(R.id.back).setOnClickListener(this);
		listView=(ListView)findViewById(R.id.listview);
		json=CityUtils.getCityJson(this);
		Map<String,Object> map=CityUtils.parserToMap(json);
		Set<String> set = map.keySet();
		// Top-level entries whose value is not a map are skipped. The keys of each map child
		// become the first list, so names under different top-level keys are merged into one list,
		// and a repeated name overwrites its earlier value in pro.
		for(String country:set){
			if(!(map.get(country) instanceof Map)){
				continue;
			}
			Map<String,Object> children = (Map<String, Object>) map.get(country);
			Set<String> provinceSet = children.keySet();
			for(String province:provinceSet){
				lists.add(province);
				pro.put(province, children.get(province));
			}
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lists);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// simple_list_item_1 rows are TextViews, so the row's text is the picked name.
				String select=((TextView)view).getText().toString();
				Log.e("++++++++++++++++++++++", "select="+select);
				address.append(select);
				Log.e("++++++++++++++++++++++", "address="+address);
				Log.d("--------------------", "selectCount="+selectCount);
				// selectCount is raised by selectCity and selectZone before the next tap, so the
				// third tap sees 2 here and returns "A B C".
				if(selectCount>1){
					Intent intent = new Intent();
					Log.d("select", address.toString());
					intent.putExtra("city", address.toString());
					setResult(RESULT_OK,intent);
					finish();
					return;
				}
				address.append(" ");
				if(selectCount==0){
					selectCity(select);
				}else if(selectCount==1){
					selectZone(select);
				}
			}
		});
	}
	String json;
	int selectCount;
	Map<String,Object> pro = new HashMap<String,Object>();
	Map<String,Object> city = new HashMap<String,Object>();
	
	List<String> lists = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	ListView listView;
	/**
	 * Accumulates the picked names, with one space after each of the first two.
	 */
	StringBuffer address = new StringBuffer();

	private void selectZone(String select) {
		selectCount++;
		lists.clear();
		if(city==null){
			return;
		}
		// The zone's value is read through toString and parsed as a JSON array of strings. If
		// parsing fails partway through, the items added so far stay in the list.
		Object sub = city.get(select);
		if(sub==null){
			return;
		}
		
		String s=sub.toString();
		JSONArray json;
		try {
			json = new JSONArray(s);
			for(int i=0;i<json.length();i++){
				lists.add(json.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
	private void selectCity(String select) {
		selectCount++;
		lists.clear();
		if(pro==null){
			return;
		}
		Object obj = pro.get(select);
		if(obj instanceof Map){
			Map<String,Object> map = (Map<String, Object>) obj;
			Set<String> cityset = map.keySet();
			for(String cityname:cityset){
				Object subcity=map.get(cityname);
				if(!(subcity instanceof Map)){
					continue;
				}
				Map<String,Object> citychild = (Map<String, Object>) subcity;
				Set<String> zoneset = citychild.keySet();
				for(String z:zoneset){
					// Zone names from every city of the province go into one list and one map, so
					// a name shared by two cities keeps only the last value seen.
					city.put(z, citychild.get(z));
					lists.add(z);
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
}
