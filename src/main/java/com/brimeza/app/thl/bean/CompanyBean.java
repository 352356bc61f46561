/*
 * Models a company response with two lists of the same Item shape, filled from the keys
 * company_list and company. Either list stays null when its key is missing. Item keeps every value
 * as a String, including list_order and time, so sorting or date handling must parse them first.
 */
package com.brimeza.app.thl.bean;

import java.util.List;

public class CompanyBean {
    /**
     * Both lists use the same Item type, so the two JSON keys can be read the same way.
     */
    private List<Item> company_list;
    private List<Item> company;

    public List<Item> getCompany_list() {
        return company_list;
    }

    public void setCompany_list(List<Item> company_list) {
        this.company_list = company_list;
    }

    public List<Item> getCompany() {
        return company;
    }

    public void setCompany(List<Item> company) {
        this.company = company;
    }

    /**
     * A single company entry; its company field holds the name text, not a nested object.
     */
    public static class Item {
        private String introduct;
        private String company;
        /**
         * Kept as a String, so ordering by it as text puts "10" before "9".
         */
        private String list_order;
        private String id;
        private String time;

        public String getIntroduct() {
            return introduct;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        public void setList_order(String list_order) {
            this.list_order = list_order;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getList_order() {
            return list_order;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }
    }
}
