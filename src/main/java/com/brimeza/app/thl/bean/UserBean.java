package com.brimeza.app.thl.bean;

/**
 * Gson model of the "user_info" object as the edit screen shows it.
 */
public class UserBean {

    private String username;
    /**
     * Unix seconds as text.
     */
    private String birthday;
    /**
     * "0" female, anything else male.
     */
    private String sex;
    private String address;
    private String area;
    private String company;
    private String phone;
    private String head_img;

    public String getUsername() {
        return username;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_img() {
        return head_img;
    }
}
