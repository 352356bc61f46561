package com.brimeza.app.thl.service.common;

import com.rennetra.library.config.Config;
import com.rennetra.library.utils.ToastUtils;

/**
 * UserService回调
 */
public abstract class MyCallBack {

    public abstract void onSuccess(int code, String msg);

    /**
     * Default: a toast of msg (nothing when msg is empty).
     */
    public void onFail(int code, Exception e, String msg) {
        ToastUtils.show(Config.context, msg);
    }
}
