/*
 * Shows the signed-in user's saved delivery addresses and lets them pick one for an order. The
 * list field is filled by getList on every resume and drawn by the private adapter. Tapping a row
 * hands that address back to the caller as a RESULT_OK intent and closes the screen. Long-pressing
 * a row that is not the default opens a dialog to set it as default, edit its detail text or
 * delete it; each action posts to the server and calls getList again on success. The commit button
 * opens the add-address screen, and the new entry shows up through the reload in onResume.
 */
package com.brimeza.app.thl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeza.app.thl.bean.AddrBean;
import com.brimeza.app.thl.bean.AddrListBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.CustomDialog;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;
import com.brimeza.app.thl.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HistoryAddrActivity extends BaseActivity {
    /**
     * Shared progress dialog: getList shows it, and the success and failure callbacks of every
     * request dismiss it.
     */
    ProgressDialog loading;
    ListView listView;
    /**
     * The same list object is handed to the adapter, so getList refills it in place instead of
     * replacing it; a new list would leave the adapter drawing stale rows.
     */
    List<AddrBean> list = new ArrayList<AddrBean>();
    Myadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_addr);
        CommTitle.setTitle(this, "填写收货订单");
        loading = new ProgressDialog(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new Myadapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from list by position because the adapter's getItem returns null.
                AddrBean bean = list.get(position);
                // The parts are joined with no separators, the same text getView shows: province
                // "A", city "B", district "C", detail "D" gives "ABCD".
                String address = bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetail_address();
                Log.d(getTag(), "choose " + position + "address" + address);
                Intent i = new Intent();
                i.putExtra("address", address);
                i.putExtra("prov", bean.getProvince());
                i.putExtra("city", bean.getCity());
                i.putExtra("zone", bean.getDistrict());
                i.putExtra("addressid", bean.getId());
                // The caller reads these extras in onActivityResult, and finish closes the picker
                // at once.
                setResult(RESULT_OK, i);
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A row whose defaultX is "1" is the default address and is protected; it gets
                // only a toast and no dialog.
                if ("1".equals(list.get(position).getDefaultX())) {//默认的不能删除
                    ToastUtil.showMsg(" 默认地址不能删除");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HistoryAddrActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请选择操作");
                    builder.setNeutralButton("修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String id= list.get(position).getId();
                            deleteAddr(id);
                        }
                    });
                    builder.setNeutralButton("设为默认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String id= list.get(position).getId();
                            defaultAddr(id);
                        }
                    });
                    // The current detail text is passed along so the edit dialog opens prefilled.
                    builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            AddrBean info =list.get(position);
                            String id= info.getId();
                            String detailAddress= info.getDetail_address();
                            modifyAddr(id,detailAddress);
                        }
                    });
                    builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String id= list.get(position).getId();
                            deleteAddr(id);
                        }
                    });
                    builder.show();//显示对话框
                }
                return true;//处理完该事件，不需要将该事件再返回
            }
        });
    }

    /**
     * Opens an edit dialog prefilled with detailAddress; confirming with non-empty text posts it
     * as detail_address for addrBeanId, and getList reloads on success.
     */
    private void modifyAddr(final String addrBeanId, String detailAddress) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_invite_edit_view, null);
        final EditText editText = (EditText) v.findViewById(R.id.et_text);
        editText.setHint("请输入地址");
        editText.setText(detailAddress);
        final CustomDialog confirmDialog = new CustomDialog(HistoryAddrActivity.this, v);
        confirmDialog.setDescHeight(200);
        confirmDialog.setCancelable(true);
        confirmDialog.setNegativeButton("取消", null);
        confirmDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close stays false while the input is rejected and becomes true only once the
                // text is accepted.
                confirmDialog.close=false;
                String msg = editText.getText().toString();
                // Only the exact empty string is rejected; text made only of spaces gets through.
                if ("".equals(msg)) {
                    ToastUtil.showMsg("不能为空");
                } else {
                    confirmDialog.close=true;
                    // TreeMap sends the form parameters in key order.
                    Map<String, String> data = new TreeMap<String, String>();
                    data.put("detail_address", msg);
                    data.put("address_id", addrBeanId);
                    HttpService.get().postJSONObject("http://shop.example/index.php/Home/user/update_default_address", data, new HttpRespListener<JSONObject>() {
                        @Override
                        public void onSuccess(int code, JSONObject json) {
                            loading.dismiss();
                            // HttpUtil.isSucc decides whether the server accepted the change; on
                            // success the reload shows the edited text.
                            if (HttpUtil.isSucc(json)) {
                                ToastUtil.showMsg("修改成功");
                                getList();
                            } else {
                                ToastUtil.showMsg("修改失败");
                            }
                        }
                        @Override
                        public void onFail(int code, Exception e, String msg) {
                            super.onFail(code, e, msg);
                            loading.dismiss();
                        }
                    });
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Posts the current user's id and addrId to delete the address; on success the list reloads,
     * otherwise a failure toast is shown.
     */
    private void deleteAddr(String addrId) {
        Map<String, String> data = new TreeMap<String, String>();
        data.put("user_id", UserService.get().getUserId());
        data.put("address_id", addrId);
        HttpService.get().postJSONObject("http://shop.example/index.php/Home/user/delete_address", data, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                loading.dismiss();
                if (HttpUtil.isSucc(json)) {
                    ToastUtil.showMsg("删除成功");
                    getList();
                } else {
                    ToastUtil.showMsg("删除失败");
                }
            }
            @Override
            public void onFail(int code, Exception e, String msg) {
                super.onFail(code, e, msg);
                loading.dismiss();
            }
        });
    }

    /**
     * Marks addrId as the user's default; after the reload getView gives the new default row its
     * highlight color.
     */
    private void defaultAddr(String addrId) {
        Map<String, String> data = new TreeMap<String, String>();
        data.put("user_id", UserService.get().getUserId());
        data.put("address_id", addrId);
        HttpService.get().postJSONObject("http://shop.example/index.php/Home/user/set_default_address", data, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                loading.dismiss();
                if (HttpUtil.isSucc(json)) {
                    ToastUtil.showMsg("设置默认成功");
                    getList();
                } else {
                    ToastUtil.showMsg("设置默认失败");
                }
            }
            @Override
            public void onFail(int code, Exception e, String msg) {
                super.onFail(code, e, msg);
                loading.dismiss();
            }
        });
    }

    /**
     * Fetches the user's addresses using the stored user id and key and replaces the list contents
     * with the server's default_list.
     */
    private void getList() {
        loading.show();
        Map<String, String> data = new TreeMap<String, String>();
        data.put("user_id", UserService.get().getUserId());
        data.put("user_key", UserService.get().getUserKey());
        HttpService.get().postJSONObject("http://shop.example/index.php/Home/user/address_list", data, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                loading.dismiss();
                // A null body, or a bean without default_list, leaves the rows already shown
                // untouched.
                if (json == null) {
                    return;
                }
                AddrListBean bean = GsonUtil.getBean(json.toString(), AddrListBean.class);
                if (bean == null || bean.getDefault_list() == null) {
                    Log.d(getTag(), "bean or bean.getlist is null");
                    return;
                }
                // Clearing and refilling keeps the list object the adapter holds, and
                // notifyDataSetChanged redraws the rows.
                list.clear();
                list.addAll(bean.getDefault_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                super.onFail(code, e, msg);
                loading.dismiss();//隐藏对话框
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                // No result is requested; the new address appears because onResume calls getList
                // when the user comes back.
                startActivity(new Intent(HistoryAddrActivity.this, AddaddrActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also covers the first display, since onCreate never calls
        // getList.
        getList();
    }

    /**
     * Static adapter that reads the activity's list directly, so it holds no hidden reference to
     * the activity.
     */
    private static class Myadapter extends BaseAdapter {
        Context mContext;
        List<AddrBean> list;

        public Myadapter(Context context, List<AddrBean> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; the click handlers take rows from list by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates item_addr only for new rows.
            convertView = convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.item_addr, null) : convertView;
            TextView addr = ViewHolder.getView(convertView, R.id.addr);
            AddrBean bean = list.get(position);
            addr.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetail_address());
            // The default address is drawn in color a3abacd and every other row in black.
            if ("1".equals(bean.getDefaultX())) {
                addr.setTextColor(mContext.getResources().getColor(R.color.a3abacd));
            } else {
                addr.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }
}
