/*
 * Holds the details of one order as two plain data parts: the business party's phone and company,
 * and an order record with an address set plus a separate receiving_ address set. Every value is
 * kept as a String with no parsing or checks, so states, flags and times stay in text form, and a
 * field that was never set reads back as null. The outer bean only links the two parts through its
 * getters and setters. Each toString builds a readable dump of its own fields.
 */
package com.brimeza.app.thl.bean;

/**
 * Both parts start as null, so callers must set them before reading nested values; a chained call
 * such as getOrder_info().getId() on an unset part throws NullPointerException.
 */
public class OrderDetailBean {

    private BusinessBean business_info;
    private OrderInfoEntity order_info;

    @Override
    public String toString() {
        // business_info is wrapped in single quotes and order_info is not. Both print through
        // their own toString, and a null part prints as the word null.
        return "OrderDetailBean{" +
                "business_info='" + business_info + '\'' +
                ", order_info=" + order_info +
                '}';
    }

    public void setBusiness_info(BusinessBean business_info) {
        this.business_info = business_info;
    }

    public void setOrder_info(OrderInfoEntity order_info) {
        this.order_info = order_info;
    }

    public BusinessBean getBusiness_info() {
        return business_info;
    }

    public OrderInfoEntity getOrder_info() {
        return order_info;
    }

    /**
     * Order record of twenty-one String fields, with accessors that keep the underscored field
     * names. No field is required and none is validated, so an entity can be passed around half
     * filled.
     */
    public static class OrderInfoEntity {
        private String receiving_address;//收货人地址
        private String consignee;//收货人
        private String address;//详细地址
        private String city;//城市
        private String shipping_type;//配送方式
        /**
         * A text flag, not a boolean: it holds whatever string the source sends, so any test on it
         * must compare strings.
         */
        private String is_show;//是否加急
        private String province;//省
        private String express_order_sn;//物流订单号
        private String user_id;
        private String phone;
        private String district;
        private String company;
        private String id;
        /**
         * Stored as raw text; no date format is imposed or checked here.
         */
        private String time;
        private String business_id;
        /**
         * Kept as text; the set of valid states is not checked here, so any value is accepted.
         */
        private String order_state;
        private String order_sn;
        private String height;
        private String receiving_district;
        private String receiving_city;
        private String receiving_province;

        @Override
        public String toString() {
            // Prints the fields from receiving_address to height in declaration order. The three
            // receiving_ region fields declared after height are left out, so a printed entity
            // does not show them even when they are set.
            return "OrderInfoEntity{" +
                    "receiving_address='" + receiving_address + '\'' +
                    ", consignee='" + consignee + '\'' +
                    ", address='" + address + '\'' +
                    ", city='" + city + '\'' +
                    ", shipping_type='" + shipping_type + '\'' +
                    ", is_show='" + is_show + '\'' +
                    ", province='" + province + '\'' +
                    ", express_order_sn='" + express_order_sn + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", phone='" + phone + '\'' +
                    ", district='" + district + '\'' +
                    ", company='" + company + '\'' +
                    ", id='" + id + '\'' +
                    ", time='" + time + '\'' +
                    ", business_id='" + business_id + '\'' +
                    ", order_state='" + order_state + '\'' +
                    ", order_sn='" + order_sn + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }

        public void setReceiving_address(String receiving_address) {
            this.receiving_address = receiving_address;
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

        public void setShipping_type(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setExpress_order_sn(String express_order_sn) {
            this.express_order_sn = express_order_sn;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setDistrict(String district) {
            this.district = district;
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

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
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

        public String getCity() {
            return city;
        }

        public String getShipping_type() {
            return shipping_type;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getProvince() {
            return province;
        }

        public String getExpress_order_sn() {
            return express_order_sn;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getDistrict() {
            return district;
        }

        public String getCompany() {
            return company;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getHeight() {
            return height;
        }

        public String getReceiving_province() {
            return receiving_province;
        }

        public void setReceiving_province(String receiving_province) {
            this.receiving_province = receiving_province;
        }

        public String getReceiving_city() {
            return receiving_city;
        }

        public void setReceiving_city(String receiving_city) {
            this.receiving_city = receiving_city;
        }

        public String getReceiving_district() {
            return receiving_district;
        }

        public void setReceiving_district(String receiving_district) {
            this.receiving_district = receiving_district;
        }
    }

    /**
     * Business party of the order, holding only phone and company as plain text. Its fields share
     * names with OrderInfoEntity's phone and company, but the two objects are set separately and
     * nothing here copies values between them.
     */
    public static class BusinessBean {

        private String phone;
        private String company;

        @Override
        public String toString() {
            return "BusinessBean{" +
                    "phone='" + phone + '\'' +
                    ", company='" + company + '\'' +
                    '}';
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
