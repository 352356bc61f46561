/*
 * Shows the user's push messages in a pull-to-refresh, load-more list; tapping a row opens the
 * order's detail screen and marks the message read, and rows offer no delete action. getData shows
 * the refresh header, and getList posts the page number and user ID. Page-1 replies replace the
 * shared list, later pages append to it, and then the adapter is notified. Mark-read results
 * update the tapped item in place.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeza.app.thl.bean.MessageBean;
import com.brimeza.app.thl.bean.MessageBean.MsgEntity;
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

public class MessageActivity2 extends BaseActivity {
  RefleshListView listView;
  /**
   * Sent as num. Load-more increments it and refresh resets it to 1; the reply for page 1 replaces
   * the list.
   */
  int page = 1;
  MyAdapter adapter;
  String shipping_type;
  boolean history;
  /**
   * The adapter holds this same list, so changes made here appear after notifyDataSetChanged.
   */
  List<MsgEntity> list = new ArrayList<>();
  ProgressDialog loading;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weiquren);
    loading=new ProgressDialog(this);
    CommTitle.setTitle(this, "消息");
    findViewById(R.id.back).setOnClickListener(this);
    listView = (RefleshListView) findViewById(R.id.listview);
    adapter = new MyAdapter(this, history, list);
    listView.setAdapter(adapter);
    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Incremented before the request, so the first load-more after the initial load asks for
        // page 2 and appends its items.
        page++;
        getData();
      }
    });
    listView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        page = 1;
        getData();
      }
    });
    getData();
  }

  private void getData() {
    listView.setRefleshHeadVisibility();
    getList();
  }
 private void getList(){
   Map<String,String> params=new TreeMap<String, String>();
   params.put("num", page + "");
   params.put("user_id", UserService.get().getUserId());
   HttpService.get().postJSONObject("http://app-server.example/index.php/Home/user/push_message", params, new HttpRespListener<JSONObject>() {
     @Override
     public void onSuccess(int flag, JSONObject response) {
       // Runs first, so loading ends even when the body is null or cannot be mapped.
       listView.loadCompleted();
       if(response==null){
         return;
       }
       MessageBean bean = GsonUtil.getBean(response.toString(),MessageBean.class);
       if(bean==null){
         Log.d(getTag(), "getList bean is null");
         return;
       }
       Log.d(getTag(), "bean:" + bean.getMessage_list());
       // A fresh page-1 load drops the old items, so a refresh does not duplicate messages.
       if(page==1){
         list.clear();
       }
       // A null message_list adds nothing, yet the notify still redraws the list, for example
       // showing it empty after a page-1 clear.
       if(bean.getMessage_list()!=null) list.addAll(bean.getMessage_list());
       adapter.notifyDataSetChanged();
     }

     @Override
     public void onFail(int code, Exception e, String msg) {
       super.onFail(code, e, msg);
       // A failed request leaves the shown items unchanged and only ends loading.
       listView.loadCompleted();
     }
   });
 }

  /**
   * Binds each MsgEntity to a row and attaches the open-and-mark-read action to its layout view.
   */
  public class MyAdapter extends BaseAdapter {
    List<MsgEntity> list;
    boolean history;
    Context context;
    LayoutInflater inflater;
    private CallbackLisenter mLisenter;

    public void setLisenter(CallbackLisenter lisenter) {
      mLisenter = lisenter;
    }

    public MyAdapter(Context context, boolean history, List<MsgEntity> list) {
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
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.list_item_message, null);
      }
      View layout=ViewHolder.getView(convertView,R.id.layout);
      TextView dingdanhao = ViewHolder.getView(convertView, R.id.dingdanhao);
      TextView time = ViewHolder.getView(convertView, R.id.time);
      TextView content = ViewHolder.getView(convertView, R.id.content);
      final ImageView iv_circle=ViewHolder.getView(convertView,R.id.iv_circle);
      // Final so the click listener acts on the message at this position; the listener is replaced
      // on each bind when rows are recycled.
      final MsgEntity bean=list.get(position);
      dingdanhao.setText(bean.getOrder_sn());
      time.setText(TimeChooseUtil.format(bean.getMessage_time()));
      content.setText(bean.getContent());
      // "0" shows the unread dot; every other value, including null, hides it.
      if("0".equals(bean.getIs_check())){
        iv_circle.setVisibility(View.VISIBLE);
      }else {
        iv_circle.setVisibility(View.GONE);
      }
      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(context, DetailActivity.class)
              .putExtra("id", bean.getOrder_sn())
              .putExtra("history",history)
          );
          // Messages already read open without a server call.
          if("1".equals(bean.getIs_check())){
            return;
          }
          // Shown only when a mark-read request is actually sent, and dismissed in both callbacks.
          loading.show();
          Map<String,String> params=new TreeMap<String, String>();
          params.put("message_id",bean.getId());
          HttpService.get().postJSONObject("http://app-server.example/index.php/Home/user/check_message", params, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int flag, JSONObject response) {
              loading.dismiss();
              // Only on success is the item set to "1" and redrawn without its dot; on failure it
              // stays unread.
              if(HttpUtil.isSucc(response)){
                ToastUtil.showMsg("信息已读");
                bean.setIs_check("1");
                notifyDataSetChanged();
              }
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
              super.onFail(code, e, msg);
              loading.dismiss();
            }
          });
        }
      });
      return convertView;
    }
  }
  private interface CallbackLisenter {
    public void cancel(String id);
  }
}
