/*
 * Wraps the address list that a response holds under the key default_list; the list stays null
 * when that key is absent.
 */
package com.brimeza.app.thl.bean;

import java.util.List;

public class AddrListBean {
    private List<AddrBean> default_list;

    public List<AddrBean> getDefault_list() {
        return default_list;
    }

    public void setDefault_list(List<AddrBean> default_list) {
        this.default_list = default_list;
    }

    @Override
    public String toString() {
        return "AddrListBean{" +
                "default_list=" + default_list +
                '}';
    }
}
