/*
 * Shows a form where the user writes a message, picks a contact type from a spinner and enters
 * that contact, then posts it to the server. onCreate builds the views and spinner, onClick checks
 * the input, and send() builds the request. After a successful post, getList() fetches the user's
 * messages only to save the returned message_id in the "thl" preferences under "feq_messageid".
 * The next post from here or from FeqActivity sends that saved id.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimeza.app.thl.bean.FeqBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.util.CommTitle;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.HttpUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我要留言
 *
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Both are read again on each send click and then used by send(); msg is trimmed, while link
     * keeps its raw text even though it is checked in trimmed form.
     */
    String msg,link;
    EditText input,link_input;
    ProgressDialog loading;
    Spinner linkSpinner;
    /**
     * Index of the chosen spinner entry (0 is the placeholder, 1 QQ, 2 phone, 3 WeChat); it sets
     * both the input hint and which parameter key send() uses for the contact.
     */
    int selectPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CommTitle.setTitle(this,"我要留言");
        findViewById(R.id.back).setOnClickListener(this);
        TextView view  = (TextView) findViewById(R.id.right);
        view.setVisibility(View.VISIBLE);
        view.setText("发送");
        view.setOnClickListener(this);
        input= (EditText) findViewById(R.id.input);
        link_input= (EditText) findViewById(R.id.inputlink);
        // One dialog is reused for every send; it is shown in send() and dismissed in both the
        // success and failure callbacks.
        loading=new ProgressDialog(this);
        linkSpinner = (Spinner)findViewById(R.id.link);
        // The order of these entries must match the position cases in onItemSelected and in
        // send().
        List<String> data=new ArrayList<String>();
        data.add("选择联系方式");
        data.add("QQ");
        data.add("手机号");
        data.add("微信号");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FeedBackActivity.this, android.R.layout.simple_list_item_1,data);
        linkSpinner
                .setAdapter(arrayAdapter);

        linkSpinner.setOnItemSelectedListener( new  AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                selectPos=position;
                switch (position){
                    case 0:
                        link_input.setHint("你的联系方式（QQ/微信号/手机号）");
                        break;
                    case 1:
                        link_input.setHint("填写你的QQ");
                        break;
                    case 2:
                        link_input.setHint("填写你的手机号");
                        break;
                    case 3:
                        link_input.setHint("填写你的微信号");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title's right-hand "send" view starts a post; other clicks, such as back, go
        // only to the base class.
        if(v.getId()==R.id.right){
             msg=input.getText().toString().trim();
             link=link_input.getText().toString();
            if(TextUtils.isEmpty(msg)){
                ToastUtil.showMsg("留言不能为空");
                return;
            }
            // A contact typed while the placeholder is still selected is rejected, and so is a
            // contact of only spaces, because the check trims it.
            if(selectPos==0||TextUtils.isEmpty(link.trim())){
                ToastUtil.showMsg("联系方式不能为空");
                return;
            }
            send();
        }
    }

    private void send() {
        loading.show();
        // TreeMap sends the parameters sorted by key.
        Map<String,String> paramsMap=new TreeMap<String,String>();
        // Exactly one contact key is added; position 0 cannot reach here because onClick rejects
        // it.
        switch (selectPos){
            case 1://qq
                paramsMap.put("qq",link);
                break;
            case 2://手机号
                paramsMap.put("phone",link);
                break;
            case 3://微信号
                paramsMap.put("wechat",link);
                break;
        }
        // "0" is sent when getList() has not yet stored an id, for example before the first
        // successful post.
        String feq_messageid = getSharedPreferences("thl", MODE_PRIVATE).getString("feq_messageid", "0");
        Log.e("++++++++++++++++", "+++++++++获取到的messageid:"+feq_messageid+"");
        paramsMap.put("message",msg);
        paramsMap.put("message_id", feq_messageid);
        paramsMap.put("user_id", UserService.get().getUserId());
        HttpService.get().postJSONObject("http://feedback-api.example/index.php/Home/user/message_add", paramsMap, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int respCode, JSONObject result) {
                loading.dismiss();
                // A null result only closes the dialog, with no toast.
                if(result==null)return;
                if(HttpUtil.isSucc(result)){
                    // The stored message id is refreshed only after a post the server reports as
                    // successful.
                    getList();
                    ToastUtil.showMsg("留言成功");
                }else
                    ToastUtil.showMsg("留言失败");
            }

            @Override
            public void onFail(int respCode, Exception e, String failTip) {
                super.onFail(respCode, e, failTip);
                loading.dismiss();
            }
        });
    }

    private void getList() {
        Map<String,String> paramsMap=new TreeMap<String,String>();
        // Business accounts send their id as business_id and other users as user_id; the value is
        // the same user id either way.
        paramsMap.put(UserService.get().isBusiness()?"business_id":"user_id", UserService.get().getUserId());
        HttpService.get().postJSONObject("http://feedback-api.example/index.php/Home/user/user_message", paramsMap, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int respCode, JSONObject result) {
                if(result==null)return;
                FeqBean bean = GsonUtil.getBean(result.toString(), FeqBean.class);
                if(bean==null) {
                    Log.d(getTag(), "getList bean is null");
                    return;
                }
                String message_id = bean.getMessage_id();
                Log.e("+++++++","+++++++++++++++++messageid:"+message_id);
                // This is the same key that send() and FeqActivity.sendMsg() read; the message
                // list itself is only logged here.
                FeedBackActivity.this.getSharedPreferences("thl",MODE_PRIVATE).edit().putString("feq_messageid",message_id).commit();
                Log.d(getTag(), "bean:" + bean.getMessage_list());
            }
        });
    }

}
