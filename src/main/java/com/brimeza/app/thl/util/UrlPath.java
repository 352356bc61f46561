/*
 * Holds the server's endpoint addresses as string constants. Each one appends a path under the
 * user/ segment to one shared base, so every request goes to the same host and controller. The
 * constants carry only addresses. HTTP method and parameters are chosen by the callers.
 */
package com.brimeza.app.thl.util;

public class UrlPath {

    /**
     * Ends with a slash, so appended paths must not start with one. These fields are compile-time
     * constants that Java inlines into callers, so changing this value requires recompiling those
     * callers.
     */
    public static final String basePath = "http://api.example/index.php/Home/";


    /**
     * Account session endpoints: login, logout, registration and password reset.
     */
    public static final String login = basePath + "user/user_login";

    public static final String set_login_out = basePath + "user/user_loginout";

    public static final String register = basePath + "user/user_register";

    public static final String forget_password = basePath + "user/forget_password";

    /**
     * Profile and verification endpoints: updating the user, sending a code and checking a phone
     * number.
     */
    public static final String user_info_update = basePath + "user/user_update";

    public static final String sendcode = basePath + "user/send_message";

    public static final String checkphone = basePath + "user/check_phone";

    /**
     * Home and app-level content endpoints, including the version check and the province list.
     */
    public static final String home_wellcome_dec = basePath + "user/index_link";

    public static final String home_ad = basePath + "user/ad_index";

    /**
     * upload_img and user_info_upload hold the same address, so both reach one endpoint.
     */
    public static final String upload_img = basePath + "user/upload_img";

    public static final String user_info = basePath + "user/user_info";

    public static final String user_info_upload = basePath + "user/upload_img";

    public static final String check_app_version = basePath + "user/check_app_version";

    public static final String province_list = basePath + "user/province_list";

    public static final String recommend_company = basePath + "user/recommend_company";

    public static final String recommend_fast_company = basePath + "user/recommend_fast_company";

    public static final String ad_list = basePath + "user/ad_list";

    public static final String slide_list = basePath + "user/slide_list";

    /**
     * Order endpoints: lists and counts for each order state, plus adding, deleting and cancelling
     * an order and fetching one order's details.
     */
    public static final String uncomfirm_order_list = basePath + "user/uncomfirm_order_list";

    public static final String comfirm_order_list = basePath + "user/comfirm_order_list";

    public static final String add_order = basePath + "user/add_order";

    public static final String delete_order = basePath + "user/delete_order";

    public static final String cancel_order = basePath + "user/cancel_order";

    public static final String cancel_order_list = basePath + "user/cancel_order_list";

    public static final String order_info = basePath + "user/order_info";

    public static final String history_order_list = basePath + "user/history_order_list";

    public static final String uncomfirm_order_count = basePath + "user/uncomfirm_order_count";

    public static final String uncomfirm_fast_count = basePath + "user/uncomfirm_fast_count";

    public static final String unfinished_order_count = basePath + "user/unfinished_order_count";

    public static final String unfinished_order_list = basePath + "user/unfinished_order_list";

    public static final String cancel_order_count = basePath + "user/cancel_order_count";

    public static final String history_order_count = basePath + "user/history_order_count";

    /**
     * Address endpoints: adding and listing addresses, deleting one, and setting, reading or
     * updating the default.
     */
    public static final String add_address = basePath + "user/add_address";

    public static final String address_list = basePath + "user/address_list";

    public static final String check_message = basePath + "user/check_message";

    public static final String set_default_address = basePath + "user/set_default_address";

    public static final String default_address = basePath + "user/default_address";

    public static final String update_default_address = basePath + "user/update_default_address";

    public static final String delete_address = basePath + "user/delete_address";

    /**
     * Message, card list and push-message endpoints.
     */
    public static final String message_add = basePath + "user/message_add";

    public static final String user_message = basePath + "user/user_message";

    public static final String get_card_list = basePath + "user/get_card_list";

    public static final String push_message = basePath + "user/push_message";

    public static final String push_message_delete = basePath + "user/push_message_delete";


}
