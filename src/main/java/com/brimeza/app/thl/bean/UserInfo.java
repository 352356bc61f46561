package com.brimeza.app.thl.bean;

/**
 * Gson model of the "user_info" object; it is also saved as Gson JSON for the logged-in user.
 */
public class UserInfo {

    private String id;
    private String username;
    private String phone;
    private String area;
    private String address;
    private String company;
    private String head_img;
    /**
     * "1" for a business account; spelled as the server sends it.
     */
    private String is_bussiness;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIs_bussiness() {
        return is_bussiness;
    }
}
