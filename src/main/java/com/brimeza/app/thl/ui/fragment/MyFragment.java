/*
 * Builds the account tab: it inflates one view tree, caches it across view recreations, and
 * refreshes it on every resume. onResume calls init, and init runs three steps in order:
 * initHeader sets the title bar, initLoginlayout reads the login and business flags from
 * UserService and swaps between the logged-out and logged-in layouts, and updateLoginLayout issues
 * the network requests. Those requests fill in the user info, the ad carousel and the order counts
 * through asynchronous callbacks. The view fields are bound in onCreateView, which the lifecycle
 * runs before onResume, so every later step can rely on them. Clicks go through one onClick that
 * routes to login, messages, settings, profile editing and order lists.
 */
package com.brimeza.app.thl.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennetra.library.framework.imageloader.ImageLoader;
import com.rennetra.library.utils.CheckUtil;
import com.rennetra.library.utils.IntentUtils;
import com.rennetra.library.utils.StringUtils;
import com.brimeza.app.thl.EditInfoActivity;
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
import com.brimeza.app.thl.service.OrderCountService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.OrderCountCallBack;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.ui.widget.CircleFlowIndicator;
import com.brimeza.app.thl.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = MyFragment.class.getSimpleName();

	/**
	 * Root view kept across onCreateView calls, so the same tree and the same bound widget fields
	 * are reused each time the fragment is shown again.
	 */
	private View view;
	/**
	 * Created lazily in init and reused, so every request callback dismisses the same dialog
	 * instance.
	 */
	private ProgressDialog loading;

	// topbar
	TextView back; // 返回 或者 消息按钮
	TextView title;
	ImageView right; // 确定 或者 设置按钮

	LinearLayout llNoLoginLayout;
	RelativeLayout rlLoginLayout;

	// user info
	ImageView ivAvatar;
	Button btnEdit; // 编辑信息
	TextView tvTotalCount; // 订单总数
	TextView tvType; // 发货或收货
	TextView tvUserName; // 用户名
	TextView tvContact; // 联系方式
	TextView tvAddress; // 联系地址
	TextView tvCompanyName; // 公司名

	RelativeLayout rlUserInfo;

	// item
	TextView tvTitle10 ;
	TextView tvCount10;
	RelativeLayout rlLayout10;
	TextView tvTitle20 ;
	TextView tvCount20;
	RelativeLayout rlLayout20;
	TextView tvTitle30 ;
	TextView tvCount30;
	RelativeLayout rlLayout30;
	TextView tvTitle40 ;
	RelativeLayout rlLayout40;

	ViewFlow1 mViewFlow; // 轮播图
	/**
	 * Backing list for the ad adapter; each ad response clears it and refills it.
	 */
	List<AdImageBean.AdListEntity> list = new ArrayList<AdImageBean.AdListEntity>();
	CircleFlowIndicator mIndicator;
	AdImageAdapter mAdapter;


	/*
	 *
	 * #####################################################################
	 * #####################################################################
	 * #####################################################################
	 * 
	 * 功能方法区
	 * 
	 * #####################################################################
	 * #####################################################################
	 * #####################################################################
	 */
	private boolean isLogin(){
		// Returns the flag cached by initLoginlayout on the last resume, not a live UserService
		// query.
		return isLogin;
	}
	private boolean isBusiness(){
		return isBusiness;
	}
	
	/**
	 * Written only by initLoginlayout, so a login or logout elsewhere shows up here only after the
	 * next resume.
	 */
	private boolean isLogin = false;
	private boolean isBusiness = false;
	/**
	 * Cleared only when an ad response arrives with a non-zero code, so a reply with code 0 or a
	 * failure makes the next resume request the ads again.
	 */
	private boolean isFirstloadAd = true;
	private boolean isFirstIn = true;
	
	protected FragmentActivity mActivity;
	protected Bundle mBundle;

	/**
	 * Arguments and host activity are captured before any view exists; mActivity is later used for
	 * the dialog and for IntentUtils navigation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation, widget lookup and listener wiring happen only on the first call, so listeners
		// are never attached twice.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my, null);

			back = (TextView) view.findViewById(R.id.back);
			title = (TextView) view.findViewById(R.id.title);
			right = (ImageView) view.findViewById(R.id.right);

			llNoLoginLayout = (LinearLayout) view.findViewById(R.id.llNoLoginLayout);

			
			ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
			btnEdit = (Button) view.findViewById(R.id.btnEdit);
			tvTotalCount = (TextView) view.findViewById(R.id.tvTotalCount);
			tvType = (TextView) view.findViewById(R.id.tvType);
			tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			tvContact = (TextView) view.findViewById(R.id.tvContact);
			tvAddress = (TextView) view.findViewById(R.id.tvAddress);
			tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
			
			// 用户信息和全部订单的整体
			rlUserInfo = (RelativeLayout) view.findViewById(R.id.rlUserInfo);
			
			tvTitle10 = (TextView) view.findViewById(R.id.tvTitle10);
			tvCount10 = (TextView) view.findViewById(R.id.tvCount10);
			rlLayout10 = (RelativeLayout) view.findViewById(R.id.rlLayout10);
			
			tvTitle20 = (TextView) view.findViewById(R.id.tvTitle20);
			tvCount20 = (TextView) view.findViewById(R.id.tvCount20);
			rlLayout20 = (RelativeLayout) view.findViewById(R.id.rlLayout20);
			
			tvTitle30 = (TextView) view.findViewById(R.id.tvTitle30);
			tvCount30 = (TextView) view.findViewById(R.id.tvCount30);
			rlLayout30 = (RelativeLayout) view.findViewById(R.id.rlLayout30);
			
			tvTitle40 = (TextView) view.findViewById(R.id.tvTitle40);
			rlLayout40 = (RelativeLayout) view.findViewById(R.id.rlLayout40);

			// 登陆后的view
			rlLoginLayout = (RelativeLayout) view.findViewById(R.id.rlLoginLayout);
			
			// adview
			mViewFlow = (ViewFlow1) view.findViewById(R.id.pager);
			mIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
			
			
			// All eight clickable views share this fragment as listener, and onClick dispatches on
			// the view id.
			view.findViewById(R.id.back).setOnClickListener(this);
			view.findViewById(R.id.right).setOnClickListener(this);
			view.findViewById(R.id.btnEdit).setOnClickListener(this);
			view.findViewById(R.id.llNoLoginLayout).setOnClickListener(this);
			view.findViewById(R.id.rlLayout10).setOnClickListener(this);
			view.findViewById(R.id.rlLayout20).setOnClickListener(this);
			view.findViewById(R.id.rlLayout30).setOnClickListener(this);
			view.findViewById(R.id.rlLayout40).setOnClickListener(this);
			
		}

		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		return view;
	}

	/**
	 * 初始化 标题栏和登陆相关界面
	 */
	private void init() {
		if (view == null) {
			view = View.inflate(mActivity, R.layout.fragment_my, null);
		}
		// The dialog is built once and reused on every resume, so a reply from an earlier pass
		// still dismisses the dialog that is showing.
		if (loading == null) {
			loading = new ProgressDialog(mActivity);
		}
		// initLoginlayout must run before updateLoginLayout because it sets isLogin and
		// isBusiness, which the later guards and branches read.
		initHeader();
		initLoginlayout();
		updateLoginLayout();
	}

	private void initHeader() {
		// 标题和按钮
		title.setText("我的账户");
		// Replaces the back button's background with the message icon, so that button opens
		// messages instead of navigating back.
		Drawable d = getResources().getDrawable(R.drawable.msg); // 消息
		back.setBackgroundDrawable(d);

	}

	// 初始化登陆相关界面
	private void initLoginlayout() {
		// isBusiness is refreshed only while logged in; when logged out it keeps its previous
		// value, but every caller that reads it first returns early on !isLogin().
		isLogin = UserService.get().isLogin();
		if(isLogin()){
			isBusiness = UserService.get().isBusiness();
		}
		if(isLogin()){
			llNoLoginLayout.setVisibility(View.GONE);
			rlLoginLayout.setVisibility(View.VISIBLE);
			
			if(isBusiness()){
				tvType.setText("发货");
				tvCompanyName.setVisibility(View.VISIBLE);
			}else{
				tvType.setText("收货");
				tvCompanyName.setVisibility(View.GONE);
			}
			
			
			// Row titles depend on isBusiness, so they are rewritten on each resume in case the
			// account type changed.
			updateItemText();
		}else{
			llNoLoginLayout.setVisibility(View.VISIBLE);
			rlLoginLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 *   更新 登陆布局
	 */
	private void updateLoginLayout(){
		// When logged out, no user info, ad or count requests are sent.
		if(!isLogin()){
			return ;
		}
		
		// 更新用户信息
		updateUserInfo();
		if (isFirstloadAd) {
			updateAd();
		}
		
		// Picks which three counts fill rows 10, 20 and 30; these must match the titles chosen in
		// updateItemText.
		if(isBusiness()){
			// 更新 未确认快递,未确认物流,历史 订单数
			updateBizCount();
		}else{
			// 更新 未完成,历史,取消 订单数
			updateComCount();
		}
		
		// 总订单数显示未完成订单数量
		OrderCountService.get().getUnfinishedOrderCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				tvTotalCount.setText(message);
			}
		});
		
	}

	/**
	 * Non-business mapping: row 10 gets the unfinished count, row 20 the history count, row 30 the
	 * cancelled count. Each reply lands independently, in whatever order the calls finish.
	 */
	private void updateComCount(){
		if(isBusiness()){
			return;
		}
		
		OrderCountService.get().getUnfinishedOrderCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount10(message);
			}
		});
		OrderCountService.get().getHistoryOrderCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount20(message);
			}
		});
		OrderCountService.get().getCancelOrderCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount30(message);
			}
		});
	}
	/**
	 * Business mapping: row 10 gets the unconfirmed fast count, row 20 the unconfirmed order count
	 * requested with argument 1, row 30 the history count.
	 */
	private void updateBizCount() {
		if(!isBusiness()){
			return;
		}
		
		OrderCountService.get().getUncomfirmFastCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount10(message);
			}
		});
		
		OrderCountService.get().getUncomfirmOrderCount(1, new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount20(message);
			}
		});
		
		OrderCountService.get().getHistoryOrderCount(new OrderCountCallBack() {
			@Override
			public void onSuccess(int code, boolean suc, String message) {
				updateCount30(message);
			}
		});
		
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		if(!isLogin()){
			return ;
		}
		// Shown before the request; both onSuccess and onFail dismiss it, so it does not stay on
		// screen.
		loading.show();
		UserService.get().getUserInfo(new HttpRespListener<LoginUserResult>() {
			@Override
			public void onSuccess(int code, LoginUserResult result) {
				// A state of "0" is handled like being logged out and shows the login prompt; the
				// loading dialog is dismissed first on every path.
				loading.dismiss();
				// This switch changes only the layouts, not isLogin, so clicks keep treating the
				// user as logged in until the next resume re-reads UserService.
				if(result == null||result.getState().equals("0")){
					llNoLoginLayout.setVisibility(View.VISIBLE);
					rlLoginLayout.setVisibility(View.GONE);
					return;
				}
				
				UserInfo userInfo = result.getUser_info();
				// A missing user_info returns without touching the widgets, so the text from the
				// previous load stays.
				if(userInfo == null){
					return ;
				}
				
				String username = StringUtils.isEmpty(userInfo.getUsername()) ? "" : userInfo.getUsername();

				
				// 更新界面 用户名; 地址信息
				tvUserName.setText(username);
				// Area and address are joined with no separator; Java string concatenation prints
				// a null part as the text "null".
				tvAddress.setText("联系地址：" + userInfo.getArea() + userInfo.getAddress());
				
				// 公司名; 联系方式
				if(UserService.get().isBusiness()){
					tvCompanyName.setText(userInfo.getCompany());
				}
				
				tvContact.setText("联系方式：" + userInfo.getPhone());
				
				// 更新头像;
				String url = userInfo.getHead_img();
				ImageLoader.loadImage(getActivity(), url, ivAvatar);
			}

			@Override
			public void onFail(int code, Exception e, String message) {
				loading.dismiss();
			}
		});
	}

	/**
	 * 更新 标签文字信息
	 */
	private void updateItemText(){
		// Index 0, 1 and 2 go to rows 10, 20 and 30; for example, a non-business user sees row 20
		// titled as history, matching updateComCount's history count for that row.
		String[] title_biz = {"未确认快递订单","未确认物流订单","历史订单"};
		String[] title_com = {"上门收货需求","历史订单","取消订单"};
		String[] title_result = isBusiness() ? title_biz : title_com;
		
		tvTitle10.setText(title_result[0]);
		tvTitle20.setText(title_result[1]);
		tvTitle30.setText(title_result[2]);
	}
	/**
	 *    更新订单量信息
	 */
	private void updateItemCount(String message1,String message2,String message3){
		updateCount10(message1);
		updateCount20(message2);
		updateCount30(message3);
	}
	
	private void updateCount10(String message){
		// Prepending "" makes a null message display as the text "null".
		tvCount10.setText(""+message);
	}
	private void updateCount20(String message){
		tvCount20.setText(""+message);
	}
	private void updateCount30(String message){
		tvCount30.setText(""+message);
	}
	
	/**
	 * 更新广告栏
	 */
	private void updateAd() {
		if(!isLogin()){
			return ;
		}
		
		Map<String, String> params = new TreeMap<String, String>();
		params.put("ad_id", "3");
		HttpService.get().postString("http://api.example/index.php/Home/user/ad_list", params, new HttpRespListener<String>() {
			@Override
			public void onSuccess(int code, String data) {
				// A code of 0 returns before clearing isFirstloadAd, so the fetch is retried on
				// the next resume.
				if (code == 0) {
					return;
				}
				isFirstloadAd = false;

				AdImageBean result = GsonUtil.getBean(data, AdImageBean.class);
				if (result == null) {
					return;
				}
				
				// An empty or missing ad_list leaves the list empty, and the adapter below is then
				// built with no images.
				list.clear();
				if (!CheckUtil.isEmptyList(result.getAd_list())) {
					list.addAll(result.getAd_list());
				}

				// A new adapter is built for every response rather than notifying the old one.
				mAdapter = new AdImageAdapter(getActivity(), list);
				if (mViewFlow == null) {
					return;
				}
				mViewFlow.setAdapter(mAdapter);
				// The side buffer equals the image count; for example, three ads give a buffer of
				// 3.
				mViewFlow.setmSideBuffer(list.size()); // 实际循环的轮播图数量
				// 设置圆点指示器
				mViewFlow.setFlowIndicator(mIndicator);
				// Five seconds per slide when auto-play runs.
				mViewFlow.setTimeSpan(5000);
				mViewFlow.setSelection(0);

				// 设置自动播放
				if (list.size() > 1)
					mViewFlow.startAutoFlowTimer();
				
			}
			
			@Override
			public void onFail(int code, Exception e, String message) {
			}
		});
		
	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * 监听事件实现
	 */
	@Override
	public void onClick(View v) {
		// Every row except the settings button first checks isLogin(). When logged out, the
		// message button and the login prompt both open LoginActivity with request code 11 and the
		// "from" extra "me"; the other guarded items do nothing.
		switch(v.getId()){
		case R.id.back:
			if(!isLogin()){
				startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("from", "me"), 11);
				return;
			}
			
			IntentUtils.startActivity(mActivity, MessageActivity.class, null);
			break;
		case R.id.right:
			IntentUtils.startActivity(mActivity, SettingActivity.class, null);
			break;
		case R.id.btnEdit:
			if(!isLogin()){
				return;
			}
			
			IntentUtils.startActivity(mActivity, EditInfoActivity.class, null);
			break;
		case R.id.rlLayout10:
			if(!isLogin()){
				return;
			}
			// Both branches open WeiqueActivity with shipping_type "3" and differ only in the
			// title extra.
			if(isBusiness()){
				// 未确认快递订单
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type", "3").putExtra("title", "未确认快递订单"));
			}else{
				// 上门收货需求
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type", "3").putExtra("title", "上门收货需求"));
			}
			
			break;
		case R.id.rlLayout20:
			if(!isLogin()){
				return;
			}
			if(isBusiness()){
				// 未确认物流订单
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type", "1").putExtra("title", "未确认物流订单"));
			}else{
				// 历史订单
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("history", true).putExtra("title", "历史订单"));
			}
			
			break;
		case R.id.rlLayout30:
			if(!isLogin()){
				return;
			}
			// The business history row passes only history=true, while the non-business cancelled
			// row passes shipping_type "4" together with history=true.
			if(isBusiness()){
				// 历史订单
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("history", true).putExtra("title", "历史订单"));
			}else{
				// 取消订单
				startActivity(new Intent(getActivity(), WeiqueActivity.class).putExtra("shipping_type", "4").putExtra("history", true).putExtra("title", "取消订单"));
			}
			
			break;
		case R.id.rlLayout40:
			if(!isLogin()){
				return;
			}
			// The fourth row opens FeqActivity for any logged-in user, with no business check.
			IntentUtils.startActivity(mActivity,FeqActivity.class, null);
			break;
		case R.id.llNoLoginLayout:
			startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("from", "me"), 11);
			break;
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running init on every resume is what refreshes login state, user info and counts after
		// returning from login or profile editing.
		init();
	}
}
