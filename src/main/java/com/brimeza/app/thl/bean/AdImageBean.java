package com.brimeza.app.thl.bean;

import java.util.List;

/**
 * Gson model of ad_list.
 */
public class AdImageBean {

    private List<AdListEntity> ad_list;

    public List<AdListEntity> getAd_list() {
        return ad_list;
    }

    /**
     * img_url is a path on the image host (CommonEnv.getImgUrl).
     */
    public static class AdListEntity {
        private String img_url;
        private String link_url;

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
