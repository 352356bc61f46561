package com.brimeza.app.thl.service.common;

/**
 * OrderCountService回调; message is the count as text, suc is false when it is the saved count.
 */
public interface OrderCountCallBack {

    void onSuccess(int code, boolean suc, String message);
}
