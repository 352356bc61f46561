/*
 * Defines shared requests: storing, reading and clearing a saved registration ID, and two weather
 * requests that report a String through an HttpLoadingListener. get creates a CommonServiceImpl on
 * the first call and returns that same instance on later calls.
 */
package com.brimeza.app.thl.service;

import com.rennetra.library.framework.http.HttpLoadingListener;
import com.brimeza.app.thl.service.impl.CommonServiceImpl;

/**
 * 一些通用请求
 */
public abstract class CommonService {
    private static CommonService service;

    public static CommonService get() {
        if (service == null) {
            service = new CommonServiceImpl();
        }
        return service;
    }

    /**
     * 保存registrationID
     *
     * @param registrationID
     */
    public abstract void saveRegistrationID(String registrationID);

    /**
     * 获得保存的registrationID
     *
     * @return
     */
    public abstract String getRegistrationID();

    /**
     * 清除保存的registrationID
     */
    public abstract void clearRegistrationID();

    public abstract void getWeather(HttpLoadingListener<String> listener);
    public abstract void getWeather2(HttpLoadingListener<String> listener);
}
