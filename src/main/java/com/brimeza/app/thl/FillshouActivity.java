/*
 * First step of placing an order: collects consignee name, phone, a weight bracket, a pickup
 * address and an optional courier choice from a list. Name and phone are prefilled from the
 * logged-in user, and the address comes from the default_address request, falling back to the
 * user's profile when that address text is empty. The shipping type from the "type" extra selects
 * a caption from get_card_list. On commit the fields are validated and packed into a ShouBean that
 * is handed to Fillshou2Activity, which finishes the order. A region chosen in the history picker
 * is stored as "prov city zone" for later splitting into province, city and district.
 */
package com.brimeza.app.thl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeza.app.thl.adapter.MyAdapter;
import com.brimeza.app.thl.bean.AddrBean;
import com.brimeza.app.thl.bean.CompanyBean;
import com.brimeza.app.thl.bean.HomeCardListBean;
import com.brimeza.app.thl.bean.ShouBean;
import com.brimeza.app.thl.bean.UserInfo;
import com.brimeza.app.thl.result.LoginUserResult;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.RequestHelper;
import com.brimeza.app.thl.util.TaskManager;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FillshouActivity extends BaseActivity {

    private static final String TAG = "FillshouActivity";
    EditText et_username, et_link;
    TextView et_addr;
    TextView et_height;
    /**
     * Space-separated region, in the "prov city zone" form when it comes from the history picker;
     * it is copied into the bean and split by setData.
     */
    String city = "";
    private TextView order_weight_type;
    AlertDialog mDialog;

    /**
     * Request codes that onActivityResult switches on; ADDRESS is the one launched from the
     * history button.
     */
    private static final int CITY = 1001;
    private static final int ADDRESS = 1002;

    private String username;
    private String link;
    private String height;
    private String address;

    /**
     * One-based type from the "type" extra; getlist reads caption index shipping_type - 1, so type
     * 2 shows the second entry.
     */
    int shipping_type;
    /**
     * Backs the courier ListView; item clicks look up their entry here by position.
     */
    List<CompanyBean.Item> list = new ArrayList<>();
    ListView listView;
    MyAdapter mAdapter;
    /**
     * Id of the last tapped courier; it stays null when nothing is tapped, and that null is passed
     * on in the bean.
     */
    String fast_id;
    private String receiving_address;
    ProgressDialog loading;

    /**
     * Puts the type in the "type" extra that onCreate reads; no "city" extra is set, so city
     * starts out null on this path.
     */
    public static void start2FillshouActivity(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        Intent intent = new Intent(context, FillshouActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_shouorder);
        CommTitle.setTitle(this, "填写收货订单");
        // The span covers only index 0 to 1, so just the leading asterisk turns red to mark the
        // field as required.
        SpannableStringBuilder builder = new SpannableStringBuilder("* 手推车:");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView shoutuiche_txt_title = (TextView) findViewById(R.id.shoutuiche_txt_title);
        shoutuiche_txt_title.setText(builder);

        SpannableStringBuilder builder1 = new SpannableStringBuilder("* 重量:");
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
        builder1.setSpan(redSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView zhongliang_txt_title = (TextView) findViewById(R.id.zhongliang_txt_title);
        zhongliang_txt_title.setText(builder1);
        TaskManager.getInstance().addActivity(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.history).setOnClickListener(this);
        et_addr = (TextView) findViewById(R.id.addr);
        et_username = (EditText) findViewById(R.id.username);
        et_link = (EditText) findViewById(R.id.link);
        et_height = (TextView) findViewById(R.id.height);
        order_weight_type = (TextView) findViewById(R.id.order_weight_type);
        et_height.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        mAdapter = new MyAdapter(this, list);
        listView.setAdapter(mAdapter);
        // Falls back to 0 when the extra is missing.
        shipping_type = getIntent().getIntExtra("type", 0);
        Log.e(getTag(), "shipping_type = " + shipping_type);
        // Replaces the "" initializer and is null when the caller passes no "city" extra.
        city = getIntent().getStringExtra("city");
        loading = new ProgressDialog(this);

        // Records the tapped courier's id and gives the adapter the selected position, then
        // redraws so the selection shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyBean.Item item = list.get(position);
                if (item != null) {
                    fast_id = item.getId();
                }
                mAdapter.setSelectPos(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Prefills from the cached login user only; the address is filled later by getDefault.
        UserInfo loginUser = UserService.get().getLoginUser();
        if (loginUser != null) {
            et_username.setText(loginUser.getUsername());
            et_link.setText(loginUser.getPhone());
        }
        // Both requests run independently, so their callbacks may finish in either order.
        getlist();

        getDefault();
    }

    /**
     * Sends user_id and user_key and reads the "default" object from a successful reply; an
     * unsuccessful reply, a missing object or a failed parse leaves the address field as it is.
     */
    private void getDefault() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("user_id", UserService.get().getUserId());
        params.put("user_key", UserService.get().getUserKey());

        HttpService.get().postJSONObject("http://app.example/index.php/Home/user/default_address", params, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject result) {
                if (!HttpUtil.isSucc(result)) {
                    return;
                }
                JSONObject jsonObject = result.optJSONObject("default");
                if (jsonObject == null) return;
                AddrBean bean = GsonUtil.getBean(jsonObject.toString(), AddrBean.class);
                if (bean == null) {
                    Log.d(getTag(), "bean=" + bean);
                    return;
                }

                // Parts are joined with no separator, for example "P" + "C" + "D" + "12 Road"
                // gives "PCD12 Road"; only an empty result falls back to getUserInfo.
                String addr = bean.getProvince() + bean.getCity() + bean.getDistrict()
                        + bean.getDetail_address();
                if (TextUtils.isEmpty(addr)) {
                    getUserInfo();
                } else {
                    et_addr.setText(addr);
                }
            }
        });
    }

    /**
     * Shows the spinner while the profile loads, then fills the address as area followed by
     * address; both callbacks dismiss it.
     */
    private void getUserInfo() {
        loading.show();
        UserService.get().getUserInfo(new HttpRespListener<LoginUserResult>() {
            @Override
            public void onSuccess(int code, LoginUserResult result) {
                loading.dismiss();
                UserInfo userInfo = result.getUser_info();
                et_addr.setText(userInfo.getArea() + userInfo.getAddress());
            }

            @Override
            public void onFail(int statusCode, Exception e, String errorString) {
                super.onFail(statusCode, e, errorString);
                loading.dismiss();
            }
        });
    }

    /**
     * The dialog is inflated once and reused; its four options send clicks to this activity's
     * onClick, which sets the weight text and closes it.
     */
    private void showPop() {
        if (mDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
            mDialog = new AlertDialog.Builder(this).create();
            view.findViewById(R.id.text1).setOnClickListener(this);
            view.findViewById(R.id.text2).setOnClickListener(this);
            view.findViewById(R.id.text3).setOnClickListener(this);
            view.findViewById(R.id.text4).setOnClickListener(this);
            mDialog.setView(view);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * A GET with no extra parameters; the caption is set only when the body is non-empty and the
     * status is 1.
     */
    private void getlist() {
        HttpService.get().getString("http://app.example/index.php/Home/user/get_card_list",
                null, null, new HttpRespListener<String>() {
                    @Override
                    public void onSuccess(int code, String json) {
                        if (TextUtils.isEmpty(json)) return;
                        HomeCardListBean result = GsonUtil.getBean(json, HomeCardListBean.class);

                        if (result.getStatus() != 1) return;
                        String text = result.getData().get(shipping_type - 1);
                        order_weight_type.setText(text);
                    }
                });
    }

    /**
     * Builds add_order parameters from the fields captured at commit and splits city the same way
     * as Fillshou2Activity: two tokens give an empty province, three fill all three fields, and
     * any other count sends no region.
     */
    private void setData() {
        loading.show();

        Map<String, String> params = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(city)) {
            String pos[] = city.split(" ");
            if (pos.length == 2) {
                params.put("province", "");
                params.put("city", pos[0]);
                params.put("district", pos[1]);
            } else if (pos.length == 3) {
                params.put("province", pos[0]);
                params.put("city", pos[1]);
                params.put("district", pos[2]);
            }
        }
        params.put("consignee", username);
        params.put("height", height);

        params.put("shipping_type", shipping_type + "");

        params.put("address", address);
        params.put("receiving_address", receiving_address);
        params.put("phone", link);
        params.put("user_id", UserService.get().getUserId());

        // Unlike Fillshou2Activity, the key is put even when fast_id is null.
        params.put("recommend_fast", fast_id);

        HttpService.get().postJSONObject("http://app.example/index.php/Home/user/add_order", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject result) {
                        loading.dismiss();
                        if (result == null) return;
                        if (HttpUtil.isSucc(result)) {
                            startActivity(new Intent(FillshouActivity.this, OkAcitivity.class));
                            updateUsername(username);
                            finish();
                        } else {
                            ToastUtil.showMsg("添加订单失败");
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Exception e, String errorString) {
                        super.onFail(statusCode, e, errorString);
                        loading.dismiss();
                    }
                });

    }

    /**
     * Posts the consignee name as the user's username; the response is only logged.
     */
    private void updateUsername(String username) {
        Map<String, String> p = new TreeMap<>();
        p.put("username", username);
        HttpService.get().postJSONObject("http://app.example/index.php/Home/user/user_update", RequestHelper.buildParams(p), new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject result) {
                if (result == null) return;
                Log.d(TAG, "result" + result.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each option writes a fixed weight bracket into the field that checkParams later
            // requires, then closes the dialog; the null check covers clicks before showPop has
            // built it.
            case R.id.height://重量的点击事件
                showPop();
                break;
            case R.id.text1:
                et_height.setText("0~25kg");
                if (mDialog != null)
                    mDialog.dismiss();
                break;
            case R.id.text2:
                et_height.setText("25~50kg");
                if (mDialog != null)
                    mDialog.dismiss();
                break;
            case R.id.text3:
                et_height.setText("50~100kg");
                if (mDialog != null)
                    mDialog.dismiss();
                break;
            case R.id.text4:
                et_height.setText("100kg以上");
                if (mDialog != null)
                    mDialog.dismiss();
                break;
            case R.id.history:
                // The history picker returns the address text plus separate prov, city and zone
                // extras, which are handled under ADDRESS.
                startActivityForResult(new Intent(this, HistoryAddrActivity.class), ADDRESS);
                break;
            case R.id.commit:
                // Captures trimmed values into the fields that checkParams and the bean read, so
                // they always reflect the form at the moment of commit.
                username = et_username.getText().toString().trim();
                link = et_link.getText().toString().trim();
                height = et_height.getText().toString().trim();
                address = et_addr.getText().toString().trim();
                // The address is not validated here; only name, phone and weight are.
                if (checkParams()) {
                    // ShouBean goes through the "bean" extra, which Fillshou2Activity reads with
                    // getSerializableExtra; this screen is not finished, so back returns to it.
                    ShouBean bean = new ShouBean();
                    bean.setUsername(username);
                    bean.setLink(link);
                    bean.setHeight(height);
                    bean.setAddress(address);
                    bean.setCity(city);
                    bean.setShipping_type(shipping_type);
                    bean.setFast_id(fast_id);

                    Intent intent = new Intent(this, Fillshou2Activity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);

                }
                break;
        }

    }

    /**
     * Checks name, then phone, then weight; the first empty one shows its toast and stops the
     * commit. The fields must already be set from the form, as onClick does just before.
     */
    private boolean checkParams() {
        if (username.length() == 0) {
            ToastUtil.showMsg("姓名不能为空");
            return false;
        }
        if (link.length() == 0) {
            ToastUtil.showMsg("联系方式不能为空");
            return false;
        }
        if (height.length() == 0) {
            ToastUtil.showMsg("重量不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no usable data, so nothing is changed.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CITY:
                city = data.getStringExtra("city");
                break;
            case ADDRESS:
                String addr = data.getStringExtra("address");
                Log.d(getTag(), "address=" + addr);
                et_addr.setText(addr);
                // Joined with single spaces so that setData's split yields three tokens: province,
                // city and district.
                city = data.getStringExtra("prov") + " " + data.getStringExtra("city") + " " + data.getStringExtra("zone");
                break;

        }
    }

}
