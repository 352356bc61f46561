package com.brimeza.app.thl.bean;

/**
 * Gson model of check_app_version: state "1" means already the newest, type "1" offers the
 * update at link.
 */
public class VersionBean {

    private String state;
    private String type;
    private String msg;
    private String link;
    private String vcode;

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getLink() {
        return link;
    }

    public String getVcode() {
        return vcode;
    }
}
