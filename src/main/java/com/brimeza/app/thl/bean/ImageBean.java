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
     * A slide has the fields of an ad: img_url (a path on the image host) and link_url.
     */
    public static class SlideListEntity extends AdImageBean.AdListEntity {
    }
}
