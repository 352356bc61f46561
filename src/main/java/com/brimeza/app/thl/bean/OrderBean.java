/*
 * Holds one page of orders parsed from a response: a totalPages string and a list of Item. Item
 * carries an order's codes, a sender and a receiver address, and contact and express details, all
 * as Strings, with plain getters and setters. OrderListActivity's adapter reads an Item for each
 * row. It maps order_state codes "1" to "5" and shipping_type codes "1" to "3" to labels and shows
 * the rest as given, so a new code on the server appears as its raw digits until the adapter
 * learns it.
 */
package com.brimeza.app.thl.bean;

import java.util.List;

public class OrderBean {

    /**
     * Kept as text; parse it before comparing with a page number, since "10" sorts before "9" as a
     * string.
     */
    private String totalPages;
    /**
     * Null when the response has no order_list; the adapter calls size() on the list it is given,
     * so pass an empty list instead of null.
     */
    private List<Item> order_list;

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public List<Item> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Item> order_list) {
        this.order_list = order_list;
    }

    @Override
    public String toString() {
        // Prints the page count and the list, whose entries use Item.toString.
        return "OrderBean{" +
                "totalPages='" + totalPages + '\'' +
                ", order_list=" + order_list +
                '}';
    }

    /**
     * One order row. Field names follow the response keys, and every field is a String, so an
     * absent key leaves it null.
     */
    public static class Item {
        private String id;
        /**
         * The receiving_ province, city, district and address values are joined with no separator
         * to form the address line in the list.
         */
        private String receiving_province;
        private String receiving_city;
        /**
         * Shown as the order number and passed as the id for the detail screen and for the
         * confirm, delete and cancel callbacks.
         */
        private String order_sn;
        private String user_id;
        private String is_show;
        /**
         * Shown in the quilty text view of the list row.
         */
        private String height;
        private String address;
        /**
         * The adapter maps "1" to "5" to labels; in state "5" it may also disable the second
         * button.
         */
        private String order_state;
        /**
         * Used to build the tel: URI when the call button is tapped.
         */
        private String phone;
        private String consignee;
        private String receiving_address;
        private String company;
        /**
         * Formatted by TimeChooseUtil.format before display, so its format must be one that method
         * accepts.
         */
        private String time;
        private String business_id;
        /**
         * The adapter maps "1", "2" and "3" to large, medium and small; any other value is shown
         * unchanged.
         */
        private String shipping_type;
        /**
         * These province, city, district and address fields are kept apart from the receiving_
         * set; the list row shows only the receiving_ values.
         */
        private String province;
        /**
         * Shown in the row's trailer-type text view; it is not printed by toString.
         */
        private String card;
        private String recommend_business;
        /**
         * Shown in the express_no field of the row.
         */
        private String express_order_sn;
        private String city;
        private String receiving_district;
        private String district;

        public void setReceiving_address(String receiving_address) {
            this.receiving_address = receiving_address;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getCard() {
            return card;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setReceiving_province(String receiving_province) {
            this.receiving_province = receiving_province;
        }

        public void setShipping_type(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public void setReceiving_city(String receiving_city) {
            this.receiving_city = receiving_city;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setReceiving_district(String receiving_district) {
            this.receiving_district = receiving_district;
        }

        public void setExpress_order_sn(String express_order_sn) {
            this.express_order_sn = express_order_sn;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setRecommend_business(String recommend_business) {
            this.recommend_business = recommend_business;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getReceiving_address() {
            return receiving_address;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the non-receiving city; the list row uses getReceiving_city instead.
         */
        public String getCity() {
            return city;
        }

        public String getReceiving_province() {
            return receiving_province;
        }

        public String getShipping_type() {
            return shipping_type;
        }

        public String getReceiving_city() {
            return receiving_city;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getReceiving_district() {
            return receiving_district;
        }

        public String getExpress_order_sn() {
            return express_order_sn;
        }

        public String getProvince() {
            return province;
        }

        /**
         * Returns the number used by the call button; the adapter does not check it for null.
         */
        public String getPhone() {
            return phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getDistrict() {
            return district;
        }

        public String getRecommend_business() {
            return recommend_business;
        }

        public String getCompany() {
            return company;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the raw time text; formatting is done by the caller.
         */
        public String getTime() {
            return time;
        }

        /**
         * Returns the raw state code; the label text is chosen in the adapter, not here.
         */
        public String getOrder_state() {
            return order_state;
        }

        public String getBusiness_id() {
            return business_id;
        }

        /**
         * Returns the order number used for display, detail navigation and every callback action.
         */
        public String getOrder_sn() {
            return order_sn;
        }

        public String getHeight() {
            return height;
        }

        @Override
        public String toString() {
            // Lists every field except card, in an order that differs from the declarations.
            return "Item{" +
                    "receiving_address='" + receiving_address + '\'' +
                    ", consignee='" + consignee + '\'' +
                    ", address='" + address + '\'' +
                    ", city='" + city + '\'' +
                    ", receiving_province='" + receiving_province + '\'' +
                    ", shipping_type='" + shipping_type + '\'' +
                    ", receiving_city='" + receiving_city + '\'' +
                    ", is_show='" + is_show + '\'' +
                    ", receiving_district='" + receiving_district + '\'' +
                    ", express_order_sn='" + express_order_sn + '\'' +
                    ", province='" + province + '\'' +
                    ", phone='" + phone + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", district='" + district + '\'' +
                    ", recommend_business='" + recommend_business + '\'' +
                    ", company='" + company + '\'' +
                    ", id='" + id + '\'' +
                    ", time='" + time + '\'' +
                    ", order_state='" + order_state + '\'' +
                    ", business_id='" + business_id + '\'' +
                    ", order_sn='" + order_sn + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }
    }
}
