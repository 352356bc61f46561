/*
 * Shows the order-query tab: a cached layout with an ad carousel plus phone and share buttons. On
 * the first onCreateView with an attached activity, it inflates the layout and runs init, which
 * wires both buttons to this fragment's onClick, sets the title, binds the carousel and requests
 * ads with ad_id "2". The response is parsed into the list and configures the carousel exactly as
 * the other ad tabs do. onClick passes the view to BaseFragment first and then handles the two
 * buttons itself.
 */
package com.brimeza.app.thl.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetra.library.utils.CheckUtil;
import com.brimeza.app.thl.ChooseCity1;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.adapter.AdImageAdapter;
import com.brimeza.app.thl.bean.AdImageBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.ui.widget.CircleFlowIndicator;
import com.brimeza.app.thl.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class QueryFragment extends BaseFragment {

	
	private View layout;
	ViewFlow1 mViewFlow;
	List<AdImageBean.AdListEntity> list = new ArrayList<AdImageBean.AdListEntity>();
	CircleFlowIndicator mIndicator;
	private int count, index;
	private Handler mHandler;
	AdImageAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and init happen together once, so the click wiring and the ad request are not
		// repeated when the view is recreated.
		if (layout == null && getActivity()!=null) {
			layout = inflater.inflate(R.layout.fragment_query, null);
			init();
		}

		// 缓存的rootView需要判断是否已经被加过parent， 
		//如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。  
		ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        } 
		return layout;
	}

	private void init() {
		// Both buttons route to the onClick override below.
		layout.findViewById(R.id.phone).setOnClickListener(this);
		layout.findViewById(R.id.share).setOnClickListener(this);
		
		((TextView) layout.findViewById(R.id.title)).setText("查询订单");
		mViewFlow = (ViewFlow1) layout.findViewById(R.id.pager);
		mIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
		getImage();
	}

	

	private void getImage() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("ad_id", "2");
		HttpService.get().postJSONObject("http://api.example/index.php/Home/user/ad_list", params, new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int code, JSONObject data) {
				// A null response body is ignored and leaves the carousel unchanged.
				if (data == null) {
					return;
				}

				AdImageBean result = GsonUtil.getBean(data.toString(), AdImageBean.class);
				if (result == null) {
					return;
				}
				// An empty ad_list leaves the list empty, so the adapter has nothing to show.
				list.clear();
				if (!CheckUtil.isEmptyList(result.getAd_list())) {
					list.addAll(result.getAd_list());
				}

				mAdapter = new AdImageAdapter(getActivity(), list);
				mViewFlow.setAdapter(mAdapter);
				// Records how many ads the latest response produced.
				count = list.size();

				mViewFlow.setmSideBuffer(list.size()); // 实际循环的轮播图数量
				// 设置圆点指示器
				mViewFlow.setFlowIndicator(mIndicator);
				// Five seconds between slides once auto-play starts.
				mViewFlow.setTimeSpan(5000);
				mViewFlow.setSelection(0);

				// 设置自动播放
				if (list.size() > 1)
					mViewFlow.startAutoFlowTimer();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// BaseFragment sees every click first; this method then checks the id.
		super.onClick(v);
		// Share opens ChooseCity1 with no extras.
		if (v.getId() == R.id.share) {
			startActivity(new Intent(getActivity(), ChooseCity1.class));
		} else if (v.getId()==R.id.phone) {
			Intent intent = new Intent();     
		    // ACTION_CALL dials immediately rather than opening the dialer; on Android this needs
		    // the CALL_PHONE permission.
		    intent.setAction(Intent.ACTION_CALL);     
		    intent.setData(Uri.parse("tel:400-000-0000"));  
		    startActivity(intent);
		}
	}
}
