/*
 * Defines requests for order counts by category: unfinished, history, cancelled, unconfirmed and
 * unconfirmed urgent, each reporting through an OrderCountCallBack. get creates an
 * OrderCountServiceImpl on the first call and keeps returning it.
 */
package com.brimeza.app.thl.service;

import com.brimeza.app.thl.service.common.OrderCountCallBack;
import com.brimeza.app.thl.service.impl.OrderCountServiceImpl;

public abstract class OrderCountService {
    /**
     * Static, so the instance made by get is shared by all callers in the process.
     */
    private static OrderCountService service;

    public static OrderCountService get() {
        if (service == null) {
            service = new OrderCountServiceImpl();
        }
        return service;
    }

    /**
     * 获取未完成订单数量
     */
    public abstract void getUnfinishedOrderCount(OrderCountCallBack callBack);

    /**
     * 获取历史订单数量
     */
    public abstract void getHistoryOrderCount(OrderCountCallBack callBack);

    /**
     * 获取已取消订单数量
     */
    public abstract void getCancelOrderCount(OrderCountCallBack callBack);

    /**
     * 获取未确认订单数量
     */
    public abstract void getUncomfirmOrderCount(int shippingType, OrderCountCallBack callBack);

    /**
     * 获取未确认加急订单数量
     */
    public abstract void getUncomfirmFastCount(OrderCountCallBack callBack);
}
