/*
 * Collects the destination region for an order whose other details arrive as a ShouBean in the
 * "bean" extra. Tapping the region field opens ChooseCity1 for a result, and onActivityResult
 * keeps only the first two space-separated parts of the returned "city". On commit, a non-empty
 * region makes setData merge it with the bean's fields and post add_order. On success the screen
 * opens OkAcitivity, fires a separate user_update call with the consignee name, and finishes.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brimeza.app.thl.bean.ShouBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.RequestHelper;
import com.brimeza.app.thl.util.TaskManager;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class Fillshou2Activity extends BaseActivity {

    private static final String TAG = "Fillshou2Activity";
    ProgressDialog loading;
    TextView et_zone;
    /**
     * Request code shared by startActivityForResult in onClick and the switch in onActivityResult;
     * the two must match for the picked city to reach et_zone.
     */
    private static final int CITY = 10001;
    /**
     * Order data gathered by the previous form; setData returns without sending anything while
     * this is null.
     */
    ShouBean bean;
    /**
     * Trimmed region text captured at commit time; setData reads it rather than the live field.
     */
    String receiving_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fill_shou2);
        CommTitle.setTitle(this, "填写收货订单");
        TaskManager.getInstance().addActivity(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        loading = new ProgressDialog(this);
        et_zone = (TextView) findViewById(R.id.et_zone);
        et_zone.setOnClickListener(this);
        // Null when the activity is started without a "bean" extra, in which case commit shows no
        // spinner and posts nothing.
        bean = (ShouBean) getIntent().getSerializableExtra("bean");
        Log.d(TAG, "bean=" + bean);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_zone:
                startActivityForResult(new Intent(this, ChooseCity1.class), CITY);
                break;
            case R.id.commit:
                // Trimming first means a region of only spaces counts as empty and triggers the
                // toast instead of a request.
                receiving_address = et_zone.getText().toString().trim();
                if (!TextUtils.isEmpty(receiving_address)) {
                    setData();
                } else {
                    ToastUtil.showMsg("目的地区不能为空");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled, so backing out of the city picker leaves the current
        // region untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CITY:
                    String city = data.getStringExtra("city");
                    // Example: a returned "P C D" splits into three tokens and becomes "P C"; a
                    // single token such as "P" clears the field.
                    String arr[] = city.split(" ");
                    if (arr.length >= 2) {
                        city = arr[0] + " " + arr[1];
                    } else {
                        // Clearing the field forces the user to pick again, because commit rejects
                        // an empty region.
                        city = "";
                    }
                    et_zone.setText(city);
                    break;
            }
        }
    }

    private void setData() {
        if (bean == null) {
            return;
        }
        loading.show();

        Map<String, String> params = new TreeMap<String, String>();
        String city = receiving_address;
        if (!TextUtils.isEmpty(city)) {
            // Example: "P C" gives two tokens, so province is sent empty, city is "P" and district
            // is "C"; three tokens fill all three fields in order; any other count sends no region
            // keys.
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
        params.put("consignee", bean.getUsername());
        params.put("height", bean.getHeight());

        params.put("shipping_type", bean.getShipping_type() + "");

        params.put("address", bean.getAddress());
        // The region travels in province, city and district, so this key is always sent empty
        // here.
        params.put("receiving_address", "");
        params.put("phone", bean.getLink());
        params.put("user_id", UserService.get().getUserId());

        // The courier id is optional and the key is left out entirely when none was chosen on the
        // previous screen.
        if (bean.getFast_id() != null)
            params.put("recommend_fast", bean.getFast_id());

        HttpService.get().postJSONObject("http://app.example/index.php/Home/user/add_order", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject result) {
                        loading.dismiss();
                        // A null body only hides the spinner and keeps the form open for another
                        // try.
                        if (result == null) return;
                        if (HttpUtil.isSucc(result)) {
                            // Success screen first, then a fire-and-forget name update, then
                            // finish so back navigation does not return to this form.
                            startActivity(new Intent(Fillshou2Activity.this, OkAcitivity.class));
                            updateUsername(bean.getUsername());
                            finish();
                        } else {
                            ToastUtil.showMsg("添加订单失败");
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Exception e, String errorString) {
                        super.onFail(statusCode, e, errorString);
                        // Without this dismiss the spinner would stay up after a network failure,
                        // because onSuccess never runs.
                        loading.dismiss();
                    }
                });

    }

    /**
     * Posts the consignee name as the user's username; the response is only logged and has no
     * effect on the UI.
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
}
