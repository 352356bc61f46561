/*
 * Holds the pick-up form as plain strings plus an int shipping type, filled through the setters.
 * The whole object is sent as a Serializable Intent extra, and the receiving screen reads it back
 * with the getters.
 */
package com.brimeza.app.thl.bean;

import java.io.Serializable;

/**
 * The pick-up form passed from FillshouActivity to Fillshou2Activity as the extra "bean".
 */
public class ShouBean implements Serializable {

    private String username;
    private String link;
    private String height;
    private String address;
    private String city;
    /**
     * This is 0 until set. HomeCardListBean's data is indexed by shipping_type - 1, so type 1
     * reads its first text.
     */
    private int shipping_type;
    private String fast_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(int shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getFast_id() {
        return fast_id;
    }

    public void setFast_id(String fast_id) {
        this.fast_id = fast_id;
    }
}
