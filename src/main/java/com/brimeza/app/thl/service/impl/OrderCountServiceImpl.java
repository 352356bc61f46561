/*
 * Fetches five order counts by posting to URL_BASE plus an endpoint name and reading order_count
 * from the JSON reply. Each endpoint constant is also the switch key that picks the
 * OrderCountRequest slot where the count is saved. The same slot is read back when a request
 * fails. The caller's single onSuccess carries both outcomes: suc true with the server's text, or
 * suc false with the saved number.
 */
package com.brimeza.app.thl.service.impl;

import com.brimeza.app.thl.bean.OrderCountRequest;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.OrderCountService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.OrderCountCallBack;
import com.brimeza.app.thl.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each count is saved in OrderCountRequest on success; a failed request reports the saved count
 * with suc false.
 */
public class OrderCountServiceImpl extends OrderCountService {

    private static final String URL_BASE = "http://server.example/index.php/Home/user/";

    private static final String UNFINISHED = "unfinished_order_count";
    private static final String HISTORY = "history_order_count";
    private static final String CANCEL = "cancel_order_count";
    private static final String UNCOMFIRM = "uncomfirm_order_count";
    private static final String UNCOMFIRM_FAST = "uncomfirm_fast_count";

    @Override
    public void getUnfinishedOrderCount(OrderCountCallBack callBack) {
        request(UNFINISHED, idParams(), callBack);
    }

    @Override
    public void getHistoryOrderCount(OrderCountCallBack callBack) {
        request(HISTORY, idParams(), callBack);
    }

    @Override
    public void getCancelOrderCount(OrderCountCallBack callBack) {
        request(CANCEL, idParams(), callBack);
    }

    @Override
    public void getUncomfirmOrderCount(int shippingType, OrderCountCallBack callBack) {
        // This count always goes by business_id, whatever the account type, along with the
        // shipping type as text.
        Map<String, String> params = new HashMap<>();
        params.put("business_id", UserService.get().getUserId());
        params.put("shipping_type", String.valueOf(shippingType));
        request(UNCOMFIRM, params, callBack);
    }

    @Override
    public void getUncomfirmFastCount(OrderCountCallBack callBack) {
        request(UNCOMFIRM_FAST, idParams(), callBack);
    }

    /* business_id for a business account, user_id otherwise */
    private Map<String, String> idParams() {
        Map<String, String> params = new HashMap<>();
        params.put(UserService.get().isBusiness() ? "business_id" : "user_id", UserService.get().getUserId());
        return params;
    }

    /**
     * The endpoint is final so that both callbacks can use it, one for saving and one for reading
     * back.
     */
    private void request(final String endpoint, Map<String, String> params, final OrderCountCallBack callBack) {
        HttpService.get().postJSONObject(URL_BASE + endpoint, params, new HttpRespListener<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                // A reply without order_count counts as "0". The text is passed on as received,
                // while the saved copy goes through StringUtils.valueof.
                String count = data.optString("order_count", "0");
                saveCount(endpoint, StringUtils.valueof(count));
                callBack.onSuccess(code, true, count);
            }

            @Override
            public void onFail(int code, Exception e, String msg) {
                // Overriding onFail without calling super drops the default toast. Every failure,
                // transport or JSON, falls back to the count last saved for this endpoint.
                callBack.onSuccess(code, false, String.valueOf(getSavedCount(endpoint)));
            }
        });
    }

    private static void saveCount(String endpoint, int count) {
        // The switch runs on the endpoint string, and an endpoint outside these five saves
        // nothing.
        switch (endpoint) {
            case UNFINISHED:
                OrderCountRequest.setUnfinished(count);
                break;
            case HISTORY:
                OrderCountRequest.setHistory(count);
                break;
            case CANCEL:
                OrderCountRequest.setCancel(count);
                break;
            case UNCOMFIRM:
                OrderCountRequest.setUncomfirm(count);
                break;
            case UNCOMFIRM_FAST:
                OrderCountRequest.setUncomfirmfast(count);
                break;
        }
    }

    private static int getSavedCount(String endpoint) {
        switch (endpoint) {
            case UNFINISHED:
                return OrderCountRequest.getUnfinished();
            case HISTORY:
                return OrderCountRequest.getHistory();
            case CANCEL:
                return OrderCountRequest.getCancel();
            case UNCOMFIRM:
                return OrderCountRequest.getUncomfirm();
            // default covers UNCOMFIRM_FAST and any other endpoint.
            default:
                return OrderCountRequest.getUncomfirmfast();
        }
    }
}
