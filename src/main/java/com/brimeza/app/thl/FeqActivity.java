/*
 * Shows the feedback conversation as a list of user messages and replies, and lets the user post a
 * new one. The list is reloaded by pull-to-refresh, by load-more, after each post, and by a timer
 * while the screen is in the foreground. Each reload, in getList(), replaces the whole shared list
 * in place and stores the returned message_id under "feq_messageid" in the "thl" preferences.
 * sendMsg() and FeedBackActivity.send() send that id with each new message.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimeza.app.thl.bean.FeqBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.widget.RefleshListView;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.TimeChooseUtil;
import com.brimeza.app.thl.util.ToastUtil;
import com.brimeza.app.thl.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FeqActivity extends BaseActivity {


    ProgressDialog loading;

	/**
	 * The refresh and load-more listeners change page, but getList() sends only the user id, so
	 * every fetch replaces the entire list.
	 */
	int page = 1;
	boolean history;

	MyAdapter adapter;
	RefleshListView listView;
	/**
	 * The adapter holds this same list object, so getList() clears and refills it instead of
	 * replacing it, then notifies the adapter.
	 */
	List<FeqBean.FeqEntity> list = new ArrayList<FeqBean.FeqEntity>();
    String shipping_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feq);
        loading=new ProgressDialog(this);
		CommTitle.setTitle(this, "投拆建议");
		findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.listview);
		// history is still its default false here.
		adapter = new MyAdapter(this, history, list);
        listView.setIsshow("0");
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more bumps page and then reloads through the same path as refresh.
                page++;
                getData();
            }
        });

        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });

        getData();
	}

    @Override
    protected void onResume() {
        super.onResume();
        listView.setIsshow("0");
        // The first timed reload comes 5000 ms after each resume; onPause removes the callback, so
        // pausing and resuming does not stack several timers.
        handler.postDelayed(mRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removed here so no queued run can reach the views after the activity is gone.
        handler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(mRunnable);
    }

    @Override
	public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.btn_send){
            sendMsg();
        }
	}

    private void sendMsg() {
        Map<String,String> paramsMap=new TreeMap<String,String>();
        // The text is checked after trimming, so input of only spaces is rejected.
        EditText et_content = (EditText) this.findViewById(R.id.et_content);
        String content = et_content.getText().toString().trim();
        if ("".equals(content)){
            ToastUtil.showMsg("发送内容不能为空");
            return;
        }
        // The box is cleared as soon as the request is made, before the server answers.
        et_content.setText("");
        // The id saved by the last getList(), here or in FeedBackActivity, or "0" if none is saved
        // yet.
        String feq_messageid = getSharedPreferences("thl", Context.MODE_PRIVATE).getString("feq_messageid", "0");
        Log.e("++++++++++++++++", "+++++++++获取到的messageid:" + feq_messageid + "");
        paramsMap.put("message", content);
        paramsMap.put("message_id", feq_messageid);
        paramsMap.put("user_id", UserService.get().getUserId());
        HttpService.get().postJSONObject("http://feedback-api.example/index.php/Home/user/message_add", paramsMap, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int respCode, JSONObject result) {
                // Stops the list's loading state, then reloads the list to show the new message.
                listView.loadCompleted();
                if(result==null)return;
                getData();
            }

            @Override
            public void onFail(int respCode, Exception e, String failTip) {
                super.onFail(respCode, e, failTip);
                listView.loadCompleted();
            }
        });

    }


    /**
     * Shows the list's refresh header before every fetch, including timer-driven ones.
     */
    private void getData() {
        listView.setIsshow("0");
        listView.setRefleshHeadVisibility();
        getList();

    }

    // Refreshes the message list every 5 seconds while the activity is resumed
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
            // The runnable posts itself again after each run, so reloads repeat every 5000 ms
            // until onPause or onDestroy removes it.
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * Created when the activity is built, so it posts to the main thread's looper and the runnable
     * can touch views directly.
     */
    private Handler handler = new Handler();


    private void getList() {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("user_id", UserService.get().getUserId());
        HttpService.get().postJSONObject("http://feedback-api.example/index.php/Home/user/user_message", paramsMap, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int respCode, JSONObject result) {
                // Ends the loading state before any early return, so a null or unparsable reply
                // still stops the spinner.
                listView.loadCompleted();
                if (result == null) return;
                FeqBean bean = GsonUtil.getBean(result.toString(), FeqBean.class);
                if (bean == null) {
                    Log.d(getTag(), "getList bean is null");
                    return;
                }
                String message_id = bean.getMessage_id();
                Log.e("+++++++", "+++++++++++++++++messageid:" + message_id);
                FeqActivity.this.getSharedPreferences("thl", MODE_PRIVATE).edit().putString("feq_messageid", message_id).commit();
                Log.d(getTag(), "bean:" + bean.getMessage_list());
                list.clear();
                // A reply without a message list leaves the screen empty, not showing stale
                // entries.
                if (bean.getMessage_list() != null) list.addAll(bean.getMessage_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int respCode, Exception e, String failTip) {
                super.onFail(respCode, e, failTip);
                listView.loadCompleted();
            }
        });
    }


    private interface CallbackLisenter {
    	public void cancel(String orderCode);
	}

	/**
	 * Draws each entry in the shared list as one row that shows either the user's bubble or the
	 * reply bubble.
	 */
	public class MyAdapter extends BaseAdapter {

		Context context;
		boolean history;
		List<FeqBean.FeqEntity> list;
		LayoutInflater inflater;

		private CallbackLisenter mLisenter;

		public void setLisenter(CallbackLisenter lisenter) {
			this.mLisenter = lisenter;
		}

		public MyAdapter(Context context, boolean history,
				List<FeqBean.FeqEntity> list) {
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
		public View getView(int pos, View view, ViewGroup arg2) {

			// Recycled rows are reused as they are; new rows are inflated without a parent.
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_feq, null);
			}
            LinearLayout client= ViewHolder.getView(view, R.id.client);
            LinearLayout server= ViewHolder.getView(view, R.id.server);
            TextView tv= ViewHolder.getView(view, R.id.tv_feq);
            TextView tv_time= ViewHolder.getView(view, R.id.tv_time);
            TextView tv2= ViewHolder.getView(view, R.id.tv_feq2);
            TextView tv2_time= ViewHolder.getView(view, R.id.tv_time2);
			final FeqBean.FeqEntity bean = list.get(pos);
			// admin_id "0" marks a message written by the user, anything else is a reply
			if("0".equals(bean.getAdmin_id())) {
                // Both bubbles get their visibility set on every call, because a recycled row may
                // still show the other side from its previous entry.
                client.setVisibility(View.VISIBLE);
                server.setVisibility(View.GONE);
                tv.setText(bean.getMessage());
                tv_time.setText(TimeChooseUtil.format(bean.getTime()));
            }else{
                client.setVisibility(View.GONE);
                server.setVisibility(View.VISIBLE);
                tv2.setText(bean.getMessage());
                tv2_time.setText(TimeChooseUtil.format(bean.getTime()));
            }

			return view;

		}
	}
}
