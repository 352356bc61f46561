/*
 * Shows one order's details, fetched by the order number passed in the "id" extra. onCreate binds
 * the views, reads the "history" flag and calls getInfo, which posts order_sn to the order_info
 * endpoint while a progress dialog is shown. The JSON reply is mapped through Gson to
 * OrderDetailBean, state and shipping codes are turned into display labels, and the text views are
 * filled in.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rennetra.library.utils.Logs;
import com.brimeza.app.thl.bean.HomeCardListBean;
import com.brimeza.app.thl.bean.OrderDetailBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.TimeChooseUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 订单详情
 * 
 */
public class DetailActivity extends BaseActivity {
	private TextView dingdanhao;
	private TextView status;
	private TextView time;
	private TextView shouaddr;
	private TextView quilty;
	private TextView link;
	private TextView linkphone;
	private TextView huoyuntype;
	private TextView shoucompany;
	private TextView express_no;
	private TextView mudiaddr;
	private TextView huoyun_phone;
	private View layout_bus;

	private String order_sn;
	/**
	 * True when opened from history. It selects the fixed status label, and it keeps the call
	 * button visible for business users.
	 */
	private boolean history;
	
	ProgressDialog loading;
	
	/**
	 * Number dialled by the call button.
	 */
	String phone="400-000-0000";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.makephone){
			Intent intent = new Intent();
			// ACTION_CALL dials straight away instead of opening the dialer, which Android allows
			// only with the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+phone));
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		CommTitle.setTitle(this, "订单详情");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.makephone).setOnClickListener(this);
		dingdanhao = (TextView) findViewById(R.id.dingdanhao);
		status = (TextView) findViewById(R.id.status);
		time = (TextView) findViewById(R.id.time);
		shouaddr = (TextView) findViewById(R.id.shouaddr);
		quilty = (TextView) findViewById(R.id.quilty);
		link = (TextView) findViewById(R.id.link);
		linkphone = (TextView) findViewById(R.id.linkphone);
		huoyuntype = (TextView) findViewById(R.id.huoyuntype);
		shoucompany = (TextView) findViewById(R.id.shoucompany);
		huoyun_phone = (TextView) findViewById(R.id.huoyun_phone);
		
		express_no=(TextView) findViewById(R.id.express_no);
		mudiaddr=(TextView) findViewById(R.id.mudiaddr);
		layout_bus = findViewById(R.id.bus_layout);
		
		history=getIntent().getBooleanExtra("history", false);
		loading=new ProgressDialog(this);
		// This is null if the caller gave no "id" extra.
		order_sn=getIntent().getStringExtra("id");
		Logs.v(getTag(), "order_sn="+order_sn);
		layout_bus.setVisibility(View.VISIBLE);
		
		// The call button is hidden only for business users viewing an order that is not from
		// history.
		if(!history){
			if(UserService.get().isBusiness()){
				findViewById(R.id.makephone).setVisibility(View.GONE);
			}
		}
		
		getInfo();
	}

	public void getCardList() {
		
		HttpService.get().getString("http://logistics.example/index.php/Home/user/order_info", null, null,new HttpRespListener<String>() {
					@Override
					public void onSuccess(int code, String t) {
						if (t == null)
							return;
						HomeCardListBean bean = GsonUtil
								.getBean(t, HomeCardListBean.class);
						if (bean == null) {
							Log.d(getTag(), "bean is null");
							return;
						}
						
					}
				});
	}
	
	void getInfo(){
		loading.show();
		Map<String,String> map=new TreeMap<String,String>();
		map.put("order_sn", order_sn);
		HttpService.get().postJSONObject("http://logistics.example/index.php/Home/user/order_info", map, new HttpRespListener<JSONObject>(){

			@Override
			public void onSuccess(int code, JSONObject t) {
				// The dialog is dismissed before the null checks, so every early return also
				// clears it.
				loading.dismiss();
				if(t == null)return;
				OrderDetailBean bean = GsonUtil.getBean(t.toString(), OrderDetailBean.class);
				if (bean == null) {
					Log.d(getTag(), "bean is null");
					return;
				}
				
				OrderDetailBean.OrderInfoEntity order_info = bean.getOrder_info();
				if(order_info == null)return;
				dingdanhao.setText(order_info.getOrder_sn()); // 订单号
				time.setText(TimeChooseUtil.format(order_info.getTime()));
				String order_state = order_info.getOrder_state();
				// Codes 1 to 3 become labels; for example, "2" shows 订单已分配. Any other code is
				// shown as received.
				if("1".equals(order_state)){
					order_state = "尚未分配";
				}else if("2".equals(order_state)){
					order_state = "订单已分配";
				}else if("3".equals(order_state)){
					order_state = "确认订单";
				}
				
				if(history){
					status.setText("交易成功"); 
				}else
					status.setText(order_state); // 状态
				
				// The four parts are joined with no separator, and a null part appears as the text
				// "null" under Java string concatenation.
				shouaddr.setText(order_info.getReceiving_province()+order_info.getReceiving_city()+order_info.getReceiving_district()+order_info.getReceiving_address()); // 收货地址
				String shipping_type = order_info.getShipping_type();
				// Same pattern as the state: "3" shows 小件, and unknown codes pass through
				// unchanged.
				if("1".equals(shipping_type)){
					shipping_type = "大件";
				}else if("2".equals(shipping_type)){
					shipping_type = "中件";
				}else if("3".equals(shipping_type)){
					shipping_type = "小件";
				}
				
				huoyuntype.setText(shipping_type);// 货运类型
				// quilty shows the order's height value.
				quilty.setText(order_info.getHeight());
				linkphone.setText(order_info.getPhone()); // 联系电话
				link.setText(order_info.getConsignee()); // 联系人
				express_no.setText(order_info.getExpress_order_sn());
				mudiaddr.setText(order_info.getProvince()+order_info.getCity()+order_info.getDistrict());
				
				OrderDetailBean.BusinessBean business_info = bean.getBusiness_info();
				// The company line keeps its layout text when the reply has no business_info.
				if(business_info != null){
					shoucompany.setText(business_info.getCompany());
				}
				// The freight phone is the same fixed number as phone, not a value from the reply.
				huoyun_phone.setText("400-000-0000");
			}
			
			@Override
			public void onFail(int code, Exception e, String s) {
				super.onFail(code, e, s);
				loading.dismiss();
			}
		});
	}
}
