package com.brimeza.app.thl.service.common;

import android.text.TextUtils;

import com.rennetra.library.config.Config;
import com.rennetra.library.utils.ToastUtils;

/**
 * HttpService回调
 */
public abstract class HttpRespListener<T> {

    public abstract void onSuccess(int code, T data);

    /**
     * Default: a toast of msg, or the network-failure text when msg is empty.
     */
    public void onFail(int code, Exception e, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showNetworkException(Config.context);
        } else {
            ToastUtils.show(Config.context, msg);
        }
    }
}
