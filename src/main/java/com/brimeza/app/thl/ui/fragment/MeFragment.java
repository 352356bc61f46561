/*
 * Account screen fragment that shows either a logged-in panel or a log-in prompt, depending on
 * UserService login state. When logged in, it fills the panel with the user profile, several order
 * counts and an image carousel, each fetched by its own HttpService post. Fetches are queued as
 * mHandler messages keyed by the int constants, and each response callback writes into one
 * TextView or the carousel. The view is inflated once and reused. onResume skips its first call
 * because init has just loaded everything, and later resumes re-check login and refresh. Whether
 * the user is a business account changes request keys, endpoints and which rows are visible.
 */
package com.brimeza.app.thl.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetra.library.framework.common.Json4Object;
import com.rennetra.library.framework.imageloader.ImageLoader;
import com.rennetra.library.utils.Logs;
import com.rennetra.library.utils.StringUtils;
import com.brimeza.app.thl.EditInfoActivity;
import com.brimeza.app.thl.EnsureActivity;
import com.brimeza.app.thl.FeqActivity;
import com.brimeza.app.thl.LoginActivity;
import com.brimeza.app.thl.MessageActivity;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.SettingActivity;
import com.brimeza.app.thl.WeiqueActivity;
import com.brimeza.app.thl.adapter.AdImageAdapter;
import com.brimeza.app.thl.bean.AdImageBean;
import com.brimeza.app.thl.bean.UserInfo;
import com.brimeza.app.thl.result.LoginUserResult;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.ui.widget.CircleFlowIndicator;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each registered view passes this fragment to setOnClickListener, so the onClick override below
 * must handle every id registered in onCreateView.
 */
public class MeFragment extends BaseFragment{

	private static final String TAG="MeFragment";
	private View layout;
	TextView title,back;
	View login_layout,no_login_layout;
	TextView tv_username,tv_company,tv_link,tv_addr;
	TextView type,typename;
	ImageView iamgeview;
	TextView weiCount,weiskyCount,express_count,historyCount,canelcount;
	
	/**
	 * Message what codes for mHandler, one per fetch method; the values must stay distinct or one
	 * request would run in place of another.
	 */
	private static final int getUserInfo = 4;
	
	private static final int getHistoryCount=1;
	private static final int getWeiCount = 2;
	private static final int getskyCount = 3;
	private static final int getCancelOrderCount = 5;
	private static final int getImage = 6;
	private static final int getExpressWeiCount = 7;
	
	ViewFlow1 mViewFlow;
	CircleFlowIndicator mIndicator;
	AdImageAdapter mAdapter;
	/**
	 * Backing list handed to AdImageAdapter; it is cleared and refilled on every carousel response
	 * rather than replaced.
	 */
	List<AdImageBean.AdListEntity>list=new ArrayList<>();
	
	View layout_wei,layout_sky,layout_cancel_order,layout_feedback;

	
	ProgressDialog loading;

	/**
	 * A Handler built with no Looper binds to the looper of the thread that constructs the
	 * fragment, so queued fetches run only after the current lifecycle method returns, in the
	 * order they were sent.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case getCancelOrderCount:
					getCancelOrderCount();
					break;
				case getHistoryCount:
					getHistoryCount();
					break;
				case getWeiCount:
					getWeiCount();
					break;
				case getskyCount:
					getskyCount();
					break;
				case getUserInfo:
					getUserInfo();
					break;
				case getExpressWeiCount:
					getExpressWeiCount();
					break;
				case getImage:
					getImage();
					break;
			}
		}
	};
	/**
	 * Lets onResume tell the resume that follows creation, already covered by init, from later
	 * returns to this screen.
	 */
	private boolean isFirstIn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached in the field, so findViewById, listener setup and init run
		// only on the first onCreateView; later calls return the same view with its last shown
		// data.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_me, null);
			title = (TextView) layout.findViewById(R.id.title);
			back = (TextView) layout.findViewById(R.id.back);
			login_layout = layout.findViewById(R.id.login_layout);
			no_login_layout = layout.findViewById(R.id.no_login_layout);
			weiCount = (TextView) layout.findViewById(R.id.weicount);//待发货
			weiskyCount = (TextView) layout.findViewById(R.id.weicount_sky);//待收货
			historyCount = (TextView) layout.findViewById(R.id.historycount);
			express_count = (TextView) layout.findViewById(R.id.count);
			canelcount = (TextView) layout.findViewById(R.id.canelcount);
			type = (TextView) layout.findViewById(R.id.type);
			iamgeview = (ImageView) layout.findViewById(R.id.imageview);
			tv_username = (TextView) layout.findViewById(R.id.username);
			tv_company = (TextView) layout.findViewById(R.id.company);
			tv_link = (TextView) layout.findViewById(R.id.link);
			tv_addr = (TextView) layout.findViewById(R.id.addr);
			typename = (TextView) layout.findViewById(R.id.typename);
			mViewFlow = (ViewFlow1) layout.findViewById(R.id.pager);
			mIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
			layout_wei = layout.findViewById(R.id.layout_wei);//上门发货需求
			layout_sky = layout.findViewById(R.id.layout_sky);//物流运输需求
			layout_cancel_order = layout.findViewById(R.id.layout_cancel_order);//已取消订单
			layout_feedback = layout.findViewById(R.id.layout_feedback);//意见反馈
				
			layout.findViewById(R.id.back).setOnClickListener(this);
			layout.findViewById(R.id.layout_express_wei).setOnClickListener(this);
			layout.findViewById(R.id.editinfo).setOnClickListener(this);
			layout.findViewById(R.id.right).setOnClickListener(this);
			layout.findViewById(R.id.layout_wei).setOnClickListener(this);
			layout.findViewById(R.id.layout_sky).setOnClickListener(this);
			layout.findViewById(R.id.layout_history).setOnClickListener(this);
			layout.findViewById(R.id.layout_cancel_order).setOnClickListener(this);
			layout.findViewById(R.id.layout_feedback).setOnClickListener(this);
			layout.findViewById(R.id.commitshou).setOnClickListener(this);
			layout.findViewById(R.id.no_login).setOnClickListener(this);
			init();
		}
		
		
		// A reused view may still be attached to its old container; adding a view that already has
		// a parent throws IllegalStateException. removeAllViewsInLayout clears every child of that
		// parent, not only this view.
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return layout;
		
	}

	private void init() {
		title.setText("我的账户");
		// The back slot is reused as a message button: it gets the message icon here, and its
		// click opens MessageActivity.
		Drawable drawable = getResources().getDrawable(R.drawable.msg);
	
		back.setBackgroundDrawable(drawable);
		
		// One dialog shared by all user-info requests; getUserInfo shows it and both of its
		// callbacks dismiss it.
		loading = new ProgressDialog(getActivity());
		
		// The carousel is requested only here, so onResume refreshes counts and profile but never
		// reloads the images.
		if (UserService.get().isLogin()) {
			
			
			showLoginLayout();
			updateCount();
			mHandler.sendEmptyMessage(getImage);
		}else{
			hideLoginLayout();
		}
	
	}
	/**
	 * 轮播图
	 */
	private void getImage() {
         // TreeMap keeps the parameters ordered by key.
         Map<String, String> params = new TreeMap<>();
         params.put("ad_id", "3");
		HttpService.get().postString("http://server.example/index.php/Home/user/ad_list", params, new HttpRespListener<String>(){

			@Override
			public void onSuccess(int code, String response) {
				// A code of 0 is treated as no usable response, and the carousel is left as it
				// was.
				if (code == 0) return;
				AdImageBean bean = GsonUtil.getBean(response,AdImageBean.class);
				if (bean == null) return;
				list.clear();
				list.addAll(bean.getAd_list());
				 // A fresh adapter is built for each response; if mViewFlow is already null, the
				 // list is refilled but nothing is rebound.
				 mAdapter = new AdImageAdapter(getActivity(), list);
				 if(mViewFlow == null) return;
				  mViewFlow.setAdapter(mAdapter);
				 // The side buffer is set to the real image count, e.g. 3 ads give a buffer of 3.
				 mViewFlow.setmSideBuffer(list.size()); // 实际图片张数
				 mViewFlow.setFlowIndicator(mIndicator);
				 // Auto-advance interval in milliseconds, 5000 meaning five seconds per slide.
				 mViewFlow.setTimeSpan(5000);
				 mViewFlow.setSelection(0); // 设置初始位置
				// With a single image the timer is not started, so the carousel stays still
				// instead of cycling to the same picture.
				if (list.size()>1) {
					mViewFlow.startAutoFlowTimer(); // 启动自动播放
				}
				
			}

			@Override
			public void onFail(int code, Exception e, String msg) {
				super.onFail(code, e, msg);
			}
		});
}

	/**
	 * 用户信息
	 */
	private void getUserInfo() {
		// The dialog blocks until either callback dismisses it; a code of 0 on success returns
		// right after dismissing, with no fields changed.
		loading.show();
		HttpService.get().postString("http://server.example/index.php/Home/user/user_info", RequestHelper.buildParams(null), new HttpRespListener<String>() {

			@Override
			public void onSuccess(int code, String response) {
				loading.dismiss();
				if (code == 0) return;
				LoginUserResult result = Json4Object.fromJson(response, LoginUserResult.class);
				// An unparsable response is shown as logged out, using GONE here rather than the
				// INVISIBLE that hideLoginLayout uses.
				if (result == null) {
					login_layout.setVisibility(View.GONE);
					no_login_layout.setVisibility(View.VISIBLE);
					return;
				}
				UserInfo user_info = result.getUser_info();
				if (user_info == null) return;
				
				// Starts empty so a blank username leaves the name field empty instead of printing
				// a null.
				String userName = "";

				if (!StringUtils.isEmpty(user_info.getUsername())) {
					userName += user_info.getUsername();
				}
				Logs.v(TAG, "userName=>" + userName);
				if (tv_username == null) return;
				tv_username.setText(userName);
				tv_addr.setText("联系地址：" + user_info.getArea() + user_info.getAddress());
				
				// The company line is filled only for business users, matching its visibility set
				// in showLoginLayout().
				if (UserService.get().isBusiness()) {
					tv_company.setText("公司名称:"+user_info.getCompany());
				}
				tv_link.setText("联系方式："+user_info.getPhone());

				// The avatar is loaded asynchronously into the image view from the head_img URL.
				ImageLoader.loadImage(getActivity(), user_info.getHead_img(), iamgeview);
			}

			@Override
			public void onFail(int code, Exception e, String msg) {
				loading.dismiss();
			}
		});
	}


	/**
	 * 上门发货
	 */
	private void getWeiCount() {

		// Business users send shipping_type 1 with business_id to the unconfirmed-count endpoint;
		// other users send only user_id to the unfinished-count endpoint.
		Map<String, String> params = new TreeMap<>();
		boolean isBusiness = UserService.get().isBusiness();
		if (isBusiness) {
			params.put("shipping_type", "1");
			params.put("business_id", UserService.get().getUserId());
		} else {
			params.put("user_id", UserService.get().getUserId());
		}

		HttpService.get().postJSONObject(isBusiness ? "http://server.example/index.php/Home/user/uncomfirm_order_count" : "http://server.example/index.php/Home/user/unfinished_order_count", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int code, JSONObject response) {
				// A null body leaves the previous count in place; a body without order_count shows
				// "0".
				if (response == null) return;

				String order_count = response.optString("order_count", "0");
				Logs.v(TAG, "getWeiCount:" + order_count);
				if (weiCount == null) return;
				weiCount.setText(order_count);

			}
		});
	}

	
	/**
	 * 物流运输
	 */
	private void getskyCount() {

		// Same endpoint choice as getWeiCount, but shipping_type 2 is sent for both kinds of user,
		// so the server counts the second order type.
		Map<String, String> params = new TreeMap<>();
		boolean isBusiness = UserService.get().isBusiness();
		if (isBusiness) {
			params.put("business_id", UserService.get().getUserId());
		} else {
			params.put("user_id", UserService.get().getUserId());
		}
		params.put("shipping_type", "2");

		HttpService.get().postJSONObject(isBusiness ? "http://server.example/index.php/Home/user/uncomfirm_order_count" : "http://server.example/index.php/Home/user/unfinished_order_count", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int code, JSONObject response) {
				if (response == null) return;

				String order_count = response.optString("order_count", "0");
				Logs.v(TAG, "getskyCount:" + order_count);

				if (weiskyCount == null) return;
				weiskyCount.setText(order_count);

			}
		});
	}
	/**
	 * 物流运输，收货人
	 */
	private void getExpressWeiCount() {

		// One endpoint for both kinds of user; only the id key differs, business_id or user_id.
		Map<String, String> params = new TreeMap<>();
		if (UserService.get().isBusiness()) {
			params.put("business_id", UserService.get().getUserId());
		} else {
			params.put("user_id", UserService.get().getUserId());
		}

		HttpService.get().postJSONObject("http://server.example/index.php/Home/user/uncomfirm_fast_count", params, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int code, JSONObject response) {
				if (response == null) return;

				String order_count = response.optString("order_count", "0");
				Logs.v(TAG, "getExpressWeiCount:" + order_count);

				if (express_count != null) {
					express_count.setText(order_count);
				}
			}
		});
	}

	/**
	 * 历史订单
	 */
	private void getHistoryCount() {
		// Unlike the other counters, this one reads the id from getLoginUser() and parses the raw
		// string itself.
		Map<String, String> map = new HashMap<>();

        if (UserService.get().isBusiness()) {
              map.put("business_id", UserService.get().getLoginUser().getId());
        } else {
		     map.put("user_id", UserService.get().getLoginUser().getId());
        }

		HttpService.get().postString("http://server.example/index.php/Home/user/history_order_count", map, new HttpRespListener<String>() {

			@Override
			public void onSuccess(int code, String response) {
				// A body that is not valid JSON is swallowed by the empty catch, leaving the
				// previous count shown.
				try {
					JSONObject json = new JSONObject(response);
					String count = json.optString("order_count", "0");
					Logs.v(TAG, "getHistoryCount:" + count);
					if (historyCount != null)
						historyCount.setText(count);
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 已取消订单
	 */
	private void getCancelOrderCount() {
		Map<String, String> param = new TreeMap<>();
		if (UserService.get().isBusiness()) {
			param.put("business_id", UserService.get().getUserId());
		} else {
			param.put("user_id", UserService.get().getUserId());
		}
		HttpService.get().postJSONObject("http://server.example/index.php/Home/user/cancel_order_count", param, new HttpRespListener<JSONObject>() {

			@Override
			public void onSuccess(int code, JSONObject response) {
				if (response == null) return;
				String order_count = response.optString("order_count", "0");
				Logs.v(TAG, "getCancelOrderCount:" + order_count);
				if (canelcount == null) return;
				canelcount.setText(order_count);
			}
		});
	}

	/**
	 * Queues five fetches in this order; the handler starts them in that order, but responses may
	 * return in any order, which is harmless because each writes its own view. The express count
	 * is queued separately from showLoginLayout.
	 */
	private void updateCount() {
		mHandler.sendEmptyMessage(getHistoryCount);
		mHandler.sendEmptyMessage(getWeiCount);
		mHandler.sendEmptyMessage(getskyCount);
		mHandler.sendEmptyMessage(getUserInfo);
		mHandler.sendEmptyMessage(getCancelOrderCount);
	}

	/**
	 * INVISIBLE keeps the logged-in panel's space in the layout while only the log-in prompt is
	 * shown.
	 */
	private void hideLoginLayout() {
		login_layout.setVisibility(View.INVISIBLE);
		no_login_layout.setVisibility(View.VISIBLE);
	}

	private void showLoginLayout() {
		login_layout.setVisibility(View.VISIBLE);
		no_login_layout.setVisibility(View.INVISIBLE);
		
		// Business users see the company line and lose the cancelled-orders row. Other users get
		// the reverse, plus the receiving-side count and the relabelled row below.
		if (UserService.get().isBusiness()) {
			type.setText("发货");
			tv_company.setVisibility(View.VISIBLE);
			layout_cancel_order.setVisibility(View.GONE);
		}else{
			//物流运输，收货人  
			getExpressWeiCount();
			mHandler.sendEmptyMessage(getExpressWeiCount);
			// For non-business users the row title becomes a receiving label, and both
			// shipping-demand rows are hidden.
			typename.setText("上门收货需求");
			type.setText("发货");
			layout_wei.setVisibility(View.GONE);//上门发货需求
			layout_sky.setVisibility(View.GONE);//物流运输需求
			tv_company.setVisibility(View.GONE);
			layout_cancel_order.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Most rows open WeiqueActivity, and the extras pick the list: shipping_type "1" to "3" for
	 * the demand rows, "4" plus history for cancelled orders, and history alone for past orders.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.back:// 系统消息

			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
		case R.id.right:

			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.layout_cancel_order:// 已取消

			startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type", "4").putExtra("history", true));
			break;
		case R.id.layout_wei:// 我收货的上门物流 

			startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type","1"));
			break;
		case R.id.layout_sky://物流运输需求
			startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type","2"));
			
			break;
		case R.id.layout_express_wei://收到货的物流运输
			startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type","3"));
			
			break;
		case R.id.layout_history://历史订单
			startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("history", true));
			
			break;
		case R.id.layout_feedback:
			startActivity(new Intent(getActivity(), FeqActivity.class));
			break;
		case R.id.editinfo:
			startActivity(new Intent(getActivity(), EditInfoActivity.class));
			break;

		case R.id.commitshou:
			startActivity(new Intent(getActivity(), EnsureActivity.class));
			break;

		case R.id.no_login://登录
			// Request code 11 with from="me". After login returns, onResume re-checks UserService
			// and switches this screen to the logged-in panel.
			startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("from", "me"), 11);
			break;
		}
	}

	/**
	 * The cached layout field is kept, so the next onCreateView returns the same view instead of
	 * inflating again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows creation, where init has already queued all fetches, so it
        // returns early to avoid sending every request twice.
        if (isFirstIn) {
            isFirstIn = false;
            return;
        }
        // Later resumes rebuild visibility and re-queue counts and profile, so edits or logins
        // made in other screens show up here.
        if (UserService.get().isLogin()) {
            showLoginLayout();
            updateCount();
        }else {
            hideLoginLayout();
        }
    }
}
