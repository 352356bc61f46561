package com.brimeza.app.thl.bean;

import java.util.List;

/**
 * Gson model of get_card_list: status 1 and data, one text per shipping_type (index
 * shipping_type-1).
 */
public class HomeCardListBean {

    private int status;
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
