package com.brimeza.app.thl.bean;

import java.util.List;

/**
 * Gson model of slide_list.
 */
public class ImageBean {

    private List<SlideListEntity> slide_list;

    public List<SlideListEntity> getSlide_list() {
        return slide_list;
    }

    /**
     * img_url is a path on the image host (CommonEnv.getImgUrl).
     */
    public static class SlideListEntity {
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
