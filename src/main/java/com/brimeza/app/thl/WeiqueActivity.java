/*
 * Lists a user's orders in a paged, pull-to-refresh list and lets each row trigger a confirm,
 * cancel, delete, call or open-detail action. onCreate reads the mode from the intent and wires up
 * the list, then getData picks one of three list requests based on history mode and whether the
 * user is a business. Every response appends to the shared list that MyAdapter renders, clearing
 * it first when page is 1. Row buttons call back through CallbackLisenter into the activity, whose
 * order actions post to the server and then reload from page 1; cancel first goes through
 * CancelOrderActivity and comes back in onActivityResult.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brimeza.app.thl.bean.OrderBean;
import com.brimeza.app.thl.bean.OrderBean.Item;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.widget.RefleshListView;
import com.brimeza.app.thl.ui.widget.RefleshListView.OnLoadMoreListener;
import com.brimeza.app.thl.ui.widget.RefleshListView.OnRefreshListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.TimeChooseUtil;
import com.brimeza.app.thl.util.ToastUtil;
import com.brimeza.app.thl.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class WeiqueActivity extends BaseActivity {

	/**
	 * Static so MyAdapter.getView can read it without an activity reference; it holds the value
	 * from the most recently created instance. The value "4" selects the cancelled-order endpoint
	 * in getList, skips filterList, and disables the second button on in-progress rows.
	 */
	static String shipping_type ;

	ProgressDialog loading ;
	boolean history ;
	String title ;
	RefleshListView listView ;
	MyAdapter adapter ;
	/**
	 * One-based page number sent as num. Load-more increments it before fetching and refresh
	 * resets it to 1; after two load-mores it is 3, and a refresh sends 1 so the response clears
	 * the list before appending.
	 */
	int page = 1 ;
	/**
	 * Shared by reference with MyAdapter, so the callbacks change it in place and then call
	 * notifyDataSetChanged instead of handing the adapter a new list.
	 */
	List<Item> list = new ArrayList<Item>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiquren);
		loading = new ProgressDialog(this);
		// history selects the history endpoint and the row button labels, and is passed on to
		// DetailActivity.
		history = getIntent().getBooleanExtra("history", false);
		title = getIntent().getStringExtra("title");
		CommTitle.setTitle(this, title);
		shipping_type = getIntent().getStringExtra("shipping_type");
		findViewById(R.id.back).setOnClickListener(this);
		listView = (RefleshListView)findViewById(R.id.listview);
		adapter = new MyAdapter(this, history, list);
		adapter.setLisenter(new CallbackLisenter() {
			
			@Override
			public void delete(String orderid) {
				deleteOrder(orderid);
			}

			@Override
			public void cancel(String orderid) {
				Intent intent = new Intent();
				intent.putExtra("orderid", orderid);
				intent.setClass(WeiqueActivity.this, CancelOrderActivity.class);
				// Request code 12 must match the check in onActivityResult, which performs the
				// actual cancellation with the reason that comes back.
				startActivityForResult(intent, 12);
			}

			@Override
			public void ensure(String orderid) {
				ensureOrder(orderid);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				page = page + 1 ;
				getData();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1 ;
				getData();
			}
		});
		getData();
	}
	/**
	 * Confirms an order with an empty express number and no progress dialog; only a successful
	 * response reloads from page 1, while a failed result just shows a toast and network failures
	 * fall to the listener's default onFail.
	 */
	private void ensureOrder(String orderid) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("order_sn", orderid);
		params.put("express_order_sn", "");
		HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/comfirm_order_list", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int arg0, JSONObject result) {
				if(!HttpUtil.isSucc(result)) {
					ToastUtil.showMsg("订单确认失败");
					return ;
				} else {
					ToastUtil.showMsg("订单已确认");
				}
				page = 1;
				getData();
			}
		});
	}

	/**
	 * The dialog stays up for the whole request; both the success and failure paths dismiss it,
	 * and only a successful cancel reloads from page 1.
	 */
	private void cancelOrder(String orderid, String reason) {
		// cancel_order
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("order_sn", orderid);
		params.put("content", reason);
		params.put("user_id", UserService.get().getUserId());
		HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/cancel_order", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int arg0, JSONObject result) {
				loading.dismiss();
				if(!HttpUtil.isSucc(result)) {
					ToastUtil.showMsg("取消订单失败");
				} else {
					ToastUtil.showMsg("取消订单成功");
					page = 1;
					getData();
				}
			}
			@Override
			public void onFail(int arg0, Exception arg1, String arg2) {
				super.onFail(arg0, arg1, arg2);
				loading.dismiss();
			}
		});
	}
	
	/**
	 * Follows the same pattern as cancelOrder: the dialog is shown until a response or failure,
	 * and the list reloads from page 1 only on success.
	 */
	private void deleteOrder(String orderid) {
		loading.show();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("order_sn", orderid);
		HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/delete_order", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int arg0, JSONObject result) {
				loading.dismiss();
				if(!HttpUtil.isSucc(result)) {
					ToastUtil.showMsg("订单删除失败");
				} else {
					ToastUtil.showMsg("订单删除成功");
					page = 1;
					getData();
				}
			}
			@Override
			public void onFail(int arg0, Exception arg1, String arg2) {
				super.onFail(arg0, arg1, arg2);
				loading.dismiss();
			}
		});
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the order untouched; data is read only after this
		// check.
		if(resultCode != RESULT_OK) {
			return ;
		}
		if(requestCode ==  12) {
			// The returned intent must carry the orderid and content extras; content becomes the
			// cancellation reason.
			cancelOrder(data.getStringExtra("orderid"), data.getStringExtra("content"));
		}
	}

	private void getData() {
		// Shows the list's header indicator before each request; every loader's success and
		// failure path calls loadCompleted to end it.
		listView.setRefleshHeadVisibility();
		if(history) {
			getList();
		} else {
			if(UserService.get().isBusiness()) {
				getUncomfireList();
			} else {
				getUnFinishOrderList() ;
			}
		}
	}


	/**
	 * Loads active orders for a non-business user. A null result or a bean that fails to parse
	 * leaves the list as it was.
	 */
	private void getUnFinishOrderList() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("num", "" + page);
		params.put("user_id", UserService.get().getUserId());
		HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/unfinished_order_list", params , new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int arg0, JSONObject result) {
				listView.loadCompleted();
				if(result == null) {
					return ;
				}
				OrderBean bean = GsonUtil.getBean(result.toString(), OrderBean.class);
				if(bean == null) {
					Log.d(getTag(), "getUnFinishOrderList bean is null");
					return ;
				}
				Log.d(getTag(), "bean" + bean.toString());
				// Only a first-page response replaces the list; later pages append to it.
				if(page == 1) {
					list.clear();
				}
					list.addAll(bean.getOrder_list());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int arg0, Exception arg1, String arg2) {
				super.onFail(arg0, arg1, arg2);
				listView.loadCompleted();
			}
		});
	}

	/**
	 * Business-side counterpart of the unfinished list, keyed by business_id and filtered by
	 * shipping_type.
	 */
	private void getUncomfireList() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("num", "" + page);
		params.put("shipping_type", shipping_type);
		params.put("business_id", UserService.get().getUserId());
		HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/uncomfirm_order_list", params , new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int arg0, JSONObject result) {
				listView.loadCompleted();
				if(result == null) {
					return ;
				}
				OrderBean bean = GsonUtil.getBean(result.toString(), OrderBean.class);
				if(bean == null) {
					Log.d(getTag(), "getUncomfireList bean is null");
					return ;
				}
				Log.d(getTag(), "bean" + bean.toString());
				if(page == 1) {
					list.clear();
				}
					list.addAll(bean.getOrder_list());
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFail(int arg0, Exception arg1, String arg2) {
				super.onFail(arg0, arg1, arg2);
				listView.loadCompleted();
			}
		});
	}

	private void getList() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("num", "" + page);
		// The same user id is sent under business_id or user_id depending on the account type.
		params.put(UserService.get().isBusiness()?"business_id":"user_id", UserService.get().getUserId());
		String url = "http://orders.example/index.php/Home/user/history_order_list";
		// shipping_type "4" switches the request to the cancelled-order endpoint.
		if("4".equals(shipping_type)) {
			url = "http://orders.example/index.php/Home/user/cancel_order_list";
		}
		HttpService.get().postJSONObject(url, params , new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int arg0, JSONObject result) {
				listView.loadCompleted();
				if(result == null) {
					return ;
				}
				OrderBean bean = GsonUtil.getBean(result.toString(), OrderBean.class);
				if(bean == null) {
					Log.d(getTag(), "getList bean is null");
					return ;
				}if(page == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				if(bean.getTotalPages().equals("0")) return;
				if(bean.getOrder_list() == null || bean.getOrder_list().size() == 0){
					
				}else{
				Log.d(getTag(), "bean:" + bean.toString());
				// Outside the cancelled view, rows pass through filterList; cancelled orders are
				// added unfiltered.
				if(!"4".equals(shipping_type)) {
					//not show business
					list.addAll(filterList(bean.getOrder_list()));
				} else {
					list.addAll(bean.getOrder_list());
				}
				adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(int arg0, Exception arg1, String arg2) {
				super.onFail(arg0, arg1, arg2);
				listView.loadCompleted();
			}
		});
	}
	
	/**
	 * Returns a new list holding only the items whose is_show equals "0", in their original order;
	 * items with any other value or null are dropped. For is_show values 0, 1, 0 the result holds
	 * the first and third items.
	 */
	private List<Item> filterList(List<Item> list){
		List<Item> temp = new ArrayList<Item>();
		for(Item i:list){
			if("0".equals(i.getIs_show())){
				temp.add(i);
			}
		}
		return temp;
		
	}

	/**
	 * Lets the static adapter send row actions back to the activity; each method receives the
	 * row's order number.
	 */
	private static interface CallbackLisenter {

		public void delete(String orderid);

		public void cancel(String orderid);
		
		public void ensure(String orderid);
	}
	
	/**
	 * Renders rows from the list it was given and keeps no copy, so its count follows the
	 * activity's list.
	 */
	public static class MyAdapter extends BaseAdapter {
		
		Context context; boolean history; List<Item> list ; 
		LayoutInflater inflater ;
		private CallbackLisenter mLisenter;
		
		/**
		 * Until this is set, confirm, delete and cancel clicks are ignored because MyOnclick
		 * checks for null; calling a phone needs no listener.
		 */
		public void setLisenter(CallbackLisenter mLisenter) {
			this.mLisenter = mLisenter;
		}
		
		public MyAdapter(Context context, boolean history, List<Item> list) {
			super();
			this.context = context;
			this.history = history;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Rows are recycled, so any view state set below may carry over from another item
			// unless it is reset.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_dingdan, null);
			}
			Button button1 = ViewHolder.getView(convertView, R.id.button1);
			Button button2 = ViewHolder.getView(convertView, R.id.button2);
			
			View layout = ViewHolder.getView(convertView, R.id.layout);
			View bus_layout = ViewHolder.getView(convertView, R.id.bus_layout);
			
			TextView dingdanhao =ViewHolder.getView(convertView, R.id.dingdanhao);
			TextView time =ViewHolder.getView(convertView, R.id.time);
			TextView status =ViewHolder.getView(convertView, R.id.status);
			TextView shouaddr =ViewHolder.getView(convertView, R.id.shouaddr);
			TextView yuntype =ViewHolder.getView(convertView, R.id.yuntype);
			TextView quilty =ViewHolder.getView(convertView, R.id.quilty);
			TextView shoucompany =ViewHolder.getView(convertView, R.id.shoucompany);
			TextView link =ViewHolder.getView(convertView, R.id.link);
			final TextView express_no = ViewHolder.getView(convertView, R.id.express_no);
			// The condition does not depend on the item, so every row of one adapter takes the
			// same branch while the account type is unchanged.
			if(!history && !UserService.get().isBusiness()) {
				bus_layout.setVisibility(View.GONE);
			}
			

			Item item = list.get(position);
			dingdanhao.setText(item.getOrder_sn());
			time.setText(TimeChooseUtil.format(item.getTime()));
			
			String val = item.getOrder_state();
			// Re-enabled on every bind so that a recycled row disabled for an in-progress order
			// does not stay disabled.
			button2.setEnabled(true);
			// Order state codes 1 to 5 map to display labels, and any other value is shown as
			// received. For state "5" in the cancelled view (shipping_type "4"), button2 is
			// disabled.
			if("1".equals(val)) {
				val = "尚未分配";
			} else if("2".equals(val)) {
				val = "订单已分配";
			} else if("3".equals(val)) {
				val = "确认订单";
			} else if("4".equals(val)) {
				val = "已取消";
			}else if("5".equals(val)) {
				val = "正在处理中";
				if("4".equals(WeiqueActivity.shipping_type)){
					button2.setEnabled(false);
				}
			}
			
			status.setText(val);
			
			// Province, city, district and address are joined with no separator.
			shouaddr.setText(item.getReceiving_province() +item.getReceiving_city() + item.getReceiving_district() + item.getReceiving_address());


			
			// Shipping type codes 1 to 3 map to size labels, and other values are shown raw.
			val = item.getShipping_type();
			if("1".equals(val)) {
				val = "大件";
			} else if("2".equals(val)) {
				val = "中件";
			} else if("3".equals(val)) {
				val = "小件";
			} 
			yuntype.setText(val);
			
			quilty.setText(item.getHeight());
			shoucompany.setText(item.getCompany());
			link.setText(item.getConsignee());
			
			express_no.setText(item.getExpress_order_sn());
			
			// The labels set here are the exact strings MyOnclick.onClick matches to choose an
			// action, so changing one means changing both. History business rows offer delete,
			// history customer rows offer call and delete, active business rows offer confirm, and
			// active customer rows offer cancel.
			if(history ) {
				if(UserService.get().isBusiness()) {
					button1.setText("删除订单");
					button2.setVisibility(View.INVISIBLE);
				} else {
					button1.setText("拨打电话");
					button2.setText("删除订单");
				}
			} else {
				if(UserService.get().isBusiness()) {
					button1.setText("确认订单");
					button2.setVisibility(View.INVISIBLE);
				} else {
					button1.setText("取消订单");
					button2.setVisibility(View.INVISIBLE);
				}
			}
			
			// Kept final for the row-click listener, which opens the detail screen with the order
			// number and the history flag.
			final String orderSn = item.getOrder_sn();
			button1.setOnClickListener(new MyOnclick( item.getOrder_sn(), item.getPhone()));
			button2.setOnClickListener(new MyOnclick( item.getOrder_sn(), item.getPhone()));
			layout.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,DetailActivity.class).putExtra("id", orderSn).putExtra("history", history));
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the order number and phone of the row it was bound to; a new instance is made on
		 * each bind, so recycled buttons act on the current item.
		 */
		private class MyOnclick implements View.OnClickListener {
			private  String orderid;
			private String phone;
			public MyOnclick(String orderid, String phone) {
				super();
				this.orderid = orderid;
				this.phone = phone;
			}
			@Override
			public void onClick(View v) {
				// The action is chosen by the clicked button's label text, not by which button was
				// clicked; a label that matches none of the four does nothing.
				String text = ((TextView)v).getText().toString();
				if("确认订单".equals(text)) {
					if(mLisenter != null) {
						mLisenter.ensure(orderid);
					}
				} else if("删除订单".equals(text)) {
					if(mLisenter != null) {
						mLisenter.delete(orderid);
					}
				} else if("拨打电话".equals(text)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					// ACTION_CALL places the call directly instead of opening the dialer.
					intent.setData(Uri.parse("tel:" + phone));
					context.startActivity(intent);
				} else if("取消订单".equals(text)) {
					if(mLisenter != null) {
						mLisenter.cancel(orderid);
					}
				}
			}
		}
	}
}
