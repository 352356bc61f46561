/*
 * Builds the home screen: a banner carousel filled from a slide-list request, a weather panel, and
 * buttons that open other screens, web pages in WebActivity, or a phone call. The inflated view is
 * cached in layout and reused across onCreateView calls, so init and its two requests run only on
 * the first inflation. Weather goes from getWeather to parseJson2, which fills the four text views
 * and passes the day and night icon URLs to select2, which picks between them by the current hour.
 * parseJson and select handle another weather JSON shape and map condition codes to bundled
 * drawables.
 */
package com.brimeza.app.thl.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetra.library.framework.common.Json4Object;
import com.rennetra.library.framework.http.HttpLoadingListener;
import com.rennetra.library.framework.imageloader.ImageLoader;
import com.rennetra.library.utils.StringUtils;
import com.brimeza.app.thl.ChooseTypeActivity;
import com.brimeza.app.thl.FeedBackActivity;
import com.brimeza.app.thl.LoginActivity;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.WebActivity;
import com.brimeza.app.thl.adapter.ImageAdapter;
import com.brimeza.app.thl.bean.CommonCode;
import com.brimeza.app.thl.bean.CommonEvent;
import com.brimeza.app.thl.bean.ImageBean;
import com.brimeza.app.thl.bean.Weather;
import com.brimeza.app.thl.bean.Weather2;
import com.brimeza.app.thl.service.CommonService;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.ui.widget.CircleFlowIndicator;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    View layout;
    ViewFlow1 mViewFlow;
    CircleFlowIndicator mIndicator;
    /**
     * Backs the banner: it is cleared and refilled in place on each slide response, and this same
     * instance is handed to ImageAdapter.
     */
    List<ImageBean.SlideListEntity> list = new ArrayList<ImageBean.SlideListEntity>();
    ImageAdapter mAdapter;
    private int index;
    private TextView wendu, chuanyi, ziwaixian, wuran;
    private ImageView tianqi, baitian;
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only when nothing is cached and an activity is attached; later calls return the
        // same view tree with its listeners and loaded data.
        if (layout == null && getActivity() != null) {
            layout = inflater.inflate(R.layout.fragment_homepage, null);
            init();
        }
        // A cached view can still belong to the container from an earlier onCreateView, and a view
        // that has a parent cannot be added again, so it is detached first; removeAllViewsInLayout
        // removes every child of that old parent.
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layout;
    }

    /**
     * The thread started in init runs only this, so it just issues the weather request.
     */
    Runnable mRun = new Runnable() {

        @Override
        public void run() {
            getWeather();
        }
    };

    private void init() {
        // The fragment itself is the click listener for every button; clicks arrive in onClick
        // below.
        layout.findViewById(R.id.button1).setOnClickListener(this);
        layout.findViewById(R.id.button2).setOnClickListener(this);
        layout.findViewById(R.id.feedback).setOnClickListener(this);
        layout.findViewById(R.id.logo).setOnClickListener(this);
        layout.findViewById(R.id.makephone).setOnClickListener(this);
        layout.findViewById(R.id.sc).setOnClickListener(this);
        layout.findViewById(R.id.ms).setOnClickListener(this);
        layout.findViewById(R.id.jp).setOnClickListener(this);
        layout.findViewById(R.id.cp).setOnClickListener(this);
        mViewFlow = (ViewFlow1) layout.findViewById(R.id.pager);
        mIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
        wendu = (TextView) layout.findViewById(R.id.wendu);
        chuanyi = (TextView) layout.findViewById(R.id.chuanyi);
        ziwaixian = (TextView) layout.findViewById(R.id.ziwaixian);
        wuran = (TextView) layout.findViewById(R.id.wuran);
        tianqi = (ImageView) layout.findViewById(R.id.tianqi);
        baitian = (ImageView) layout.findViewById(R.id.baitian);
        // The banner request starts on the calling thread and the weather request on a new thread.
        getImage();
        new Thread(mRun).start();
    }

    private void getWeather() {
        CommonService.get().getWeather2(new HttpLoadingListener<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // new JSONObject throws JSONException for text that is not a JSON object, which
                // skips parseJson2; the parsed object is thrown away, and parseJson2 parses the
                // text again itself.
                try {
                    // 先校验返回内容是合法的JSON
                    new JSONObject(data);
                    if (data == null) {
                        return;
                    }
                    parseJson2(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the weather views as they are.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Expects a top-level array under that key and reads only its first element.
     */
    private void parseJson(JSONObject json) {

        try {
            String weatherJson = json.getJSONArray("HeWeather data service 3.0")
                    .getJSONObject(0).toString();
            Weather bean = GsonUtil.getBean(weatherJson,
                    Weather.class);
            // Prefers the getFl value; when it is null, the literal "null" or empty, getTmp is
            // used instead.
            String wendutext = bean.getNow().getFl();
            if (wendutext == null || "null".equals(wendutext) || "".equals(wendutext)) {
                wendutext = bean.getNow().getTmp();
            }
            String drsg = bean.getSuggestion().getDrsg().getBrf();
            String uv = bean.getSuggestion().getUv().getBrf();
            String qlty = bean.getAqi().getCity().getQlty();
            String txt = bean.getNow().getCond().getCode();
            Log.e("++++", "wendutext:" + wendutext + "/drsg:" + drsg + "/uv:" + uv + "/qlty:" + qlty + "/txt:" + txt);
            // If both values are empty, the temperature is blanked; otherwise ℃ is appended, so
            // "23" shows as "23℃".
            if (wendutext == null || "null".equals(wendutext) || "".equals(wendutext)) {
                wendu.setText("");
            } else {
                wendu.setText(wendutext + "℃");
            }
            chuanyi.setText("穿衣指数: " + drsg);
            ziwaixian.setText("紫外线: " + uv);
            wuran.setText("污染指数: " + qlty);
            select(txt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseJson2(String data) {
        Log.e(TAG, "weatherJson:" + data);
        // When Json4Object yields null, the panel is left unchanged.
        Weather2 weather2 = Json4Object.fromJson(data, Weather2.class);
        if (weather2 == null)
            return;
        String chuanyiTxt = weather2.getChuanyi();
        String ziwaixianTxt = weather2.getViolet();
        String wuranTxt = weather2.getPm25();
        String wenduTxt = weather2.getTemperature();

        // The temperature is shown exactly as returned, with no unit appended as parseJson does.
        wendu.setText(wenduTxt);
        chuanyi.setText("穿衣指数: " + chuanyiTxt);
        ziwaixian.setText("紫外线: " + ziwaixianTxt);
        wuran.setText("污染指数: " + wuranTxt);

        select2(weather2.getDayPictureUrl(), weather2.getNightPictureUrl());
    }

    /**
     * 使用图片URL
     *
     * @param dayUrl   白天天气图片URL
     * @param nightUrl 夜间天气图片URL
     */
    private void select2(String dayUrl, String nightUrl) {
        // Day means an hour from 9 through 18. For example, 08:30 (hour 8) and 19:00 (hour 19)
        // count as night, and 18:59 (hour 18) counts as day.
        boolean isNight;
        //显晚上，白天的显示可以采用接口返回的URL
        if (!(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 8 && Calendar
                .getInstance().get(Calendar.HOUR_OF_DAY) < 19)) {
            // Only night touches baitian; a daytime call leaves whatever image it already has.
            baitian.setImageDrawable(getResources().getDrawable(
                    R.drawable.yewan));
            isNight = true;
        } else {
            isNight = false;
        }

        if (isNight) {
            // A missing URL for the chosen period leaves tianqi unchanged.
            if (StringUtils.isEmpty(nightUrl)) {
                return;
            }
            ImageLoader.loadImage(getActivity(), nightUrl, tianqi);
        } else {
            if (StringUtils.isEmpty(dayUrl))
                return;
            ImageLoader.loadImage(getActivity(), dayUrl, tianqi);
        }
    }

    /**
     * Uses the same hour rule for baitian, then compares txt with fixed values, for example "101"
     * sets R.drawable.duoyun. The checks are separate ifs, but the values differ, so at most one
     * drawable is set; an unmatched code leaves tianqi unchanged.
     */
    private void select(String txt) {

        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 8
                && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 19) {
        } else {
            baitian.setImageDrawable(getResources().getDrawable(
                    R.drawable.yewan));
        }

        if (TextUtils.isEmpty(txt)) {
            return;
        }

        if (txt.equals("101")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.duoyun));
        }
        if (txt.equals("402")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.daxue));
        }
        if (txt.equals("307")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.dayu));
        }
        if (txt.equals("302")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.leizhenyu));
        }
        if (txt.equals("502")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.miao));
        }
        if (txt.equals("100")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.qtian));
        }
        if (txt.equals("102")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.shaoyun));
        }
        if (txt.equals("999")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.weizhi));
        }
        if (txt.equals("501")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.wu));
        }
        if (txt.equals("400")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.xiaoxue));
        }
        if (txt.equals("305")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.xiaoyu));
        }
        if (txt.equals("夜间多云")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.yejianduoyun));
        }
        if (txt.equals("夜晚")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.yewan));
        }
        if (txt.equals("104")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.yintian));
        }
        if (txt.equals("304")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.yujiabingbao));
        }
        if (txt.equals("404")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.yujiaxue));
        }
        if (txt.equals("300")) {
            tianqi.setImageDrawable(getResources().getDrawable(
                    R.drawable.zhenyu));
        }

    }

    private void getImage() {
        // Sent with null parameters; there is no onFail override, so failures get only
        // HttpRespListener's default handling.
        HttpService.get().postJSONObject("http://backend.example/index.php/Home/user/slide_list", null, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                ImageBean bean = GsonUtil.getBean(data.toString(),
                        ImageBean.class);
                if (bean == null) {
                    return;
                }
                // A new adapter is built on every response, over the refilled list.
                list.clear();
                list.addAll(bean.getSlide_list());
                mAdapter = new ImageAdapter(getActivity(), list);
                mViewFlow.setAdapter(mAdapter);
                count = list.size();
                // The side buffer equals the slide count, and the indicator is attached before the
                // first selection.
                mViewFlow.setmSideBuffer(list.size());
                mViewFlow.setFlowIndicator(mIndicator);
                mViewFlow.setTimeSpan(5000);
                mViewFlow.setSelection(0);
                // Auto-flow starts only with two or more slides, so a single slide stays still.
                if (list.size() > 1)
                    mViewFlow.startAutoFlowTimer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(getActivity(), ChooseTypeActivity.class));
                break;
            case R.id.cp:

                // A logged-in business user causes a CommonEvent with TAB4ME to be posted on the
                // default EventBus. A logged-in non-business user gets a toast and nothing else,
                // and a logged-out user is sent to LoginActivity.
                if (UserService.get().isLogin()) {
                    if (UserService.get().isBusiness()) {
                        EventBus.getDefault().post(new CommonEvent(CommonCode.TAB4ME));
                    } else {
                        ToastUtil.showMsg("你已经作为用户登录，要切换为商户，请先注销账号");
                        return;
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.jp:
                // Each web button opens WebActivity with its page passed under the extra key
                // "url".
                Bundle buj = new Bundle();
                buj.putString("url", "http://3g.163.com/touch/news/subchannel/all?nav=2&version=v_standard");
                Intent intj = new Intent(getActivity(), WebActivity.class);
                intj.putExtras(buj);
                startActivity(intj);
                break;
            case R.id.ms:
                Bundle but = new Bundle();
                but.putString("url", "http://m.tieyou.com/");
                Intent intm = new Intent(getActivity(), WebActivity.class);
                intm.putExtras(but);
                startActivity(intm);
                break;
            case R.id.button2:
                Bundle bun = new Bundle();
                bun.putString("url", "http://shop.example/mobile/index.php?m=default&c=index&a=index");
                Intent intp = new Intent(getActivity(), WebActivity.class);
                intp.putExtras(bun);
                startActivity(intp);
                break;
            case R.id.sc:// 美食
                Bundle buf = new Bundle();
                buf.putString("url", "https://m.nuomi.com/gz/0/0-0/0-0-0-0-0?kw=%E7%BE%8E%E9%A3%9F&cid=008609&channel_content=%E7%BE%8E%E9%A3%9F&bd_source_light=2924586");
                Intent intf = new Intent(getActivity(), WebActivity.class);
                intf.putExtras(buf);
                startActivity(intf);
                break;
            case R.id.makephone:// 拨打电话
                // ACTION_CALL places the call directly rather than opening the dialer, so it
                // relies on the CALL_PHONE permission.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:400-555-0100"));
                startActivity(intent);
                break;
            case R.id.feedback:// 意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
        }
    }

    /**
     * Pager adapter that looks endless: it reports Integer.MAX_VALUE pages when there are slides
     * and wraps positions with a modulo. With 3 slides, position 7 gives 7 % 3 = 1, the second
     * slide.
     */
    private static class MyViewAdapter extends FragmentStatePagerAdapter {

        private List<ImageBean.SlideListEntity> list;

        public MyViewAdapter(
                FragmentManager fm, List<ImageBean.SlideListEntity> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(list.get(position % list.size()));
        }

        @Override
        public int getCount() {
            // An empty list reports zero pages, so getItem is never called and the modulo never
            // divides by zero.
            return list.size() == 0 ? 0 : Integer.MAX_VALUE;
        }
    }

}
