/*
 * Shows the "other services" tab with an ad carousel. The layout is inflated and cached on the
 * first onCreateView that runs while an activity is attached. init then sets the title, binds the
 * carousel and indicator, and sends one ad request with ad_id "4". The response is parsed into the
 * shared list, wrapped in a fresh adapter, and used to configure the carousel's buffer, indicator,
 * interval and auto-play.
 */
package com.brimeza.app.thl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetra.library.utils.CheckUtil;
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

public class OtherFragment extends BaseFragment{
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
		// init runs only together with the first inflation, so the ad request is sent once per
		// fragment instance, not on every view recreation.
		if (layout == null && getActivity()!=null) {
			layout = inflater.inflate(R.layout.fragment_ohter, null);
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
		((TextView) layout.findViewById(R.id.title)).setText("其它服务");

		mViewFlow = (ViewFlow1) layout.findViewById(R.id.pager);
		mIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
		getImage();
	}

	
	
	private void getImage() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("ad_id", "4");
		HttpService.get().postJSONObject("http://api.example/index.php/Home/user/ad_list", params, new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int code, JSONObject data) {
				// A null JSON body leaves the carousel as it was.
				if (data == null) {
					return;
				}

				// The JSONObject is turned back into a string so GsonUtil can map it onto
				// AdImageBean; a null result ends the callback.
				AdImageBean result = GsonUtil.getBean(data.toString(), AdImageBean.class);
				if (result == null) {
					return;
				}
				list.clear();
				if (!CheckUtil.isEmptyList(result.getAd_list())) {
					list.addAll(result.getAd_list());
				}

				mAdapter = new AdImageAdapter(getActivity(), list);
				mViewFlow.setAdapter(mAdapter);
				// Holds the number of ads loaded by the latest response.
				count = list.size();

				mViewFlow.setmSideBuffer(list.size()); // 实际循环的轮播图数量
				// 设置圆点指示器
				mViewFlow.setFlowIndicator(mIndicator);
				mViewFlow.setTimeSpan(5000);
				mViewFlow.setSelection(0);

				// 设置自动播放
				if (list.size() > 1)
					mViewFlow.startAutoFlowTimer();
			}
		});
	}

}
